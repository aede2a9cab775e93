/*
 * Checks how objectToValue turns plain Java objects into Proto values. Plain values, lists and
 * maps are converted item by item. A Value that is passed in is kept as it is, and containers
 * holding a marked Value get marked too. Null, an unknown object or a container holding one all
 * give back one shared failure value.
 */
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
        assertEquals("word", o.objectToValue("word").getString());
        // A double is expected back as a STRING holding its decimal text, not as an INTEGER.
        assertEquals("1.5", o.objectToValue(1.5d).getString());
        assertEquals(Value.Type.INTEGER, o.objectToValue(7).getType());
        assertEquals(7L, o.objectToValue(7).getInteger());
        // 1L << 40 is 1099511627776, which does not fit in an int, so this shows the n wrapper's
        // value reaches the result as a full long.
        assertEquals(1L << 40, o.objectToValue(n.int64(1L << 40)).getInteger());
        assertTrue(o.objectToValue(true).getBoolean());

        // A mixed list: each item is converted on its own, giving a STRING and an INTEGER, and
        // nothing in it is marked.
        Value list = o.objectToValue(Arrays.asList("a", 2L));
        assertEquals(Value.Type.LIST, list.getType());
        assertEquals("a", list.getListItemList().get(0).getString());
        assertEquals(2L, list.getListItemList().get(1).getInteger());
        assertFalse(list.containsReferences());

        // LinkedHashMap keeps insertion order, so the single entry is at index 0 of both the key
        // and value lists.
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("key", false);
        Value converted = o.objectToValue(map);
        assertEquals(Value.Type.MAP, converted.getType());
        assertEquals("key", converted.getMapKeyList().get(0).getString());
        assertEquals(Value.Type.BOOLEAN, converted.getMapValueList().get(0).getType());
    }

    @Test
    public void keepsAValueAndMarksContainersThatHoldAReference() {
        Value reference = Value.newBuilder().setType(Value.Type.STRING).setContainsReferences(true).build();
        // assertSame means the Value is returned as is, not rebuilt.
        assertSame(reference, o.objectToValue(reference));
        // The inner value's containsReferences mark has to spread to both a list and a map that
        // hold it.
        assertTrue(o.objectToValue(Collections.singletonList(reference)).containsReferences());
        assertTrue(o.objectToValue(Collections.singletonMap("key", reference)).containsReferences());
    }

    @Test
    public void unknownObjectsAndContainersHoldingThemGiveTheSharedFailureValue() {
        Object unknown = new Object();
        // assertSame checks that every failure gives the one shared instance, including when the
        // unknown object is a list item, a map value or a map key.
        assertSame(o.getFailureValue(), o.objectToValue(null));
        assertSame(o.getFailureValue(), o.objectToValue(unknown));
        assertSame(o.getFailureValue(), o.objectToValue(Arrays.asList("a", unknown)));
        assertSame(o.getFailureValue(), o.objectToValue(Collections.singletonMap("key", unknown)));
        assertSame(o.getFailureValue(), o.objectToValue(Collections.singletonMap(unknown, "value")));
    }

    @Test
    public void kLoadsWithTheFailureValue() throws Exception {
        // Loading with initialize set to true runs k's static initialisers; the test passes when
        // none of them throws.
        Class.forName("com.google.tagmanager.k", true, getClass().getClassLoader());
    }
}
