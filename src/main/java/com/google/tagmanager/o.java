package com.google.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Proto;

class o {

    private static final Object a_4 = null;
    private static Long b = new Long(0);
    private static Double c_3 = new Double(0);
    private static n d = n.a(0L);
    private static String e = new String("");
    private static Boolean f = new Boolean(false);
    private static List<Object> g_2 = new ArrayList<Object>(0);
    private static Map<Object, Object> h = new HashMap<Object, Object>();
    /**
     * Must stay after e: static fields initialize in textual order, and a(null) would return this
     * still-null field.
     */
    private static Proto.Value i = a(e);

    /**
     * Returns the shared failure value; callers detect failure by reference equality, so a value
     * with equal content built elsewhere does not count as a failure.
     */
    public static Proto.Value a() { return i; }

    // Converts a plain Java object into a Value; unsupported types yield the error value.
    public static Proto.Value a(Object object) {
        Proto.Value.Builder builder = Proto.Value.newBuilder();
        Proto.Value value;
        // An existing Value is returned as the same object, and no containsReferences flag is
        // recomputed.
        if (object instanceof Proto.Value) {
            value = (Proto.Value) object;
        } else {
            boolean fromTemplate = false;
            if (object instanceof String) {
                builder.setType(Proto.Value.Type.STRING).setString((String) object);
            } else if (object instanceof List) {
                builder.setType(Proto.Value.Type.LIST);

                boolean containsMacros = false;
                for (Object val : (List) object) {
                    Proto.Value innerVal = a(val);
                    // A single element that cannot be converted aborts the whole list, with no
                    // partial result. A list that holds the failure value itself also aborts here.
                    if (innerVal == i) {
                        return i;
                    }
                    // Reference flags from nested items propagate to the enclosing list.
                    containsMacros = containsMacros || innerVal.containsReferences();
                    builder.addListItem(innerVal);
                }
                fromTemplate = containsMacros;

            } else if (object instanceof Map) {
                builder.setType(Proto.Value.Type.MAP);

                boolean containsMacros = false;
                for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) object).entrySet()) {
                    Proto.Value key = a(entry.getKey());
                    Proto.Value val = a(entry.getValue());
                    // Either a key or a value that cannot be converted discards the entire map.
                    if (key == i || val == i) {
                        return i;
                    }
                    containsMacros = containsMacros || key.containsReferences() || val.containsReferences();
                    builder.addMapKey(key);
                    builder.addMapValue(val);
                }
                fromTemplate = containsMacros;

            } else if (b(object)) {
                builder.setType(Proto.Value.Type.STRING).setString(object.toString());
            } else if (c(object)) {
                builder.setType(Proto.Value.Type.INTEGER).setInteger(d(object));
            } else if (object instanceof Boolean) {
                builder.setType(Proto.Value.Type.BOOLEAN).setBoolean((Boolean)object);
            } else {
                // Null input also lands here and yields the failure value.
                g.a("Converting to Value from unknown object type: " + (object == null ? "null" : object.getClass().toString()));
                return i;
            }
            // Only a list or map can set this, and only when some nested item is marked.
            if (fromTemplate) {
                builder.setContainsReferences(true);
            }
            value = builder.build();
        }
        return value;
    }

    private static boolean b(Object object) {
        return object instanceof Double
                || object instanceof Float
                || object instanceof n && ((n)object).a();
    }

    private static boolean c(Object object) {
        return object instanceof Byte
                || object instanceof Short
                || object instanceof Integer
                || object instanceof Long
                || object instanceof n && ((n) object).b();
    }

    /**
     * Widens through longValue(). A non-Number logs a message and yields 0.
     */
    private static long d(Object object) {
        long result = 0;
        if (object instanceof Number) {
            result = ((Number) object).longValue();
        } else {
            g.a("getInt64 received non-Number");
        }
        return result;

    }
}
