package com.google.tagmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Proto.Value;

@RunWith(RobolectricTestRunner.class)
public class ValueConversionTest {

    @Test
    public void convertsPlainObjectsListsAndMaps() {
        assertEquals("word", o.a("word").getString());
        assertEquals("1.5", o.a(1.5d).getString());
        assertEquals(Value.Type.INTEGER, o.a(7).getType());
        assertEquals(7L, o.a(7).getInteger());
        assertEquals(1L << 40, o.a(n.a(1L << 40)).getInteger());
        assertTrue(o.a(true).getBoolean());

        Value list = o.a(Arrays.asList("a", 2L));
        assertEquals(Value.Type.LIST, list.getType());
        assertEquals("a", list.getListItemList().get(0).getString());
        assertEquals(2L, list.getListItemList().get(1).getInteger());
        assertFalse(list.containsReferences());

        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("key", false);
        Value converted = o.a(map);
        assertEquals(Value.Type.MAP, converted.getType());
        assertEquals("key", converted.getMapKeyList().get(0).getString());
        assertEquals(Value.Type.BOOLEAN, converted.getMapValueList().get(0).getType());
    }

    @Test
    public void keepsAValueAndMarksContainersThatHoldAReference() {
        Value reference = Value.newBuilder().setType(Value.Type.STRING).setContainsReferences(true).build();
        assertSame(reference, o.a(reference));
        assertTrue(o.a(Collections.singletonList(reference)).containsReferences());
        assertTrue(o.a(Collections.singletonMap("key", reference)).containsReferences());
    }

    @Test
    public void unknownObjectsAndContainersHoldingThemGiveTheSharedFailureValue() {
        Object unknown = new Object();
        assertSame(o.a(), o.a(null));
        assertSame(o.a(), o.a(unknown));
        assertSame(o.a(), o.a(Arrays.asList("a", unknown)));
        assertSame(o.a(), o.a(Collections.singletonMap("key", unknown)));
        assertSame(o.a(), o.a(Collections.singletonMap(unknown, "value")));
    }

    @Test
    public void kLoadsWithTheFailureValue() throws Exception {
        Class.forName("com.google.tagmanager.k", true, getClass().getClassLoader());
    }
}
