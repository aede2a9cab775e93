/*
 * Converts plain Java objects (strings, numbers, booleans, lists and maps, recursively) into
 * Proto.Value messages. Containers are built element by element through recursive calls. The flag
 * for contained references is carried upward from any element that has it. Every input that cannot
 * be converted yields failureValue, one shared instance that callers detect by identity. Because
 * of that, a single bad element anywhere inside a list or map makes the whole conversion return
 * failureValue rather than a partial result.
 */
package com.google.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Proto;

class o {

    private static final Object defaultObject = null;
    private static Long defaultInt64 = new Long(0);
    private static Double defaultDouble = new Double(0);
    private static n defaultNumber = n.int64(0L);
    private static String defaultString = new String("");
    private static Boolean defaultBoolean = new Boolean(false);
    private static List<Object> defaultList = new ArrayList<Object>(0);
    private static Map<Object, Object> defaultMap = new HashMap<Object, Object>();
    /**
     * Must stay after defaultString: static fields initialize in textual order, and
     * objectToValue(null) would return this still-null field.
     */
    private static Proto.Value failureValue = objectToValue(defaultString);

    /**
     * Returns the shared failure instance, so callers can compare results against it with ==.
     */
    public static Proto.Value getFailureValue() { return failureValue; }

    // Converts a plain Java object into a Value; unsupported types yield the error value.
    public static Proto.Value objectToValue(Object object) {
        Proto.Value.Builder builder = Proto.Value.newBuilder();
        Proto.Value value;
        // An existing Value is returned as is, not rebuilt, so its own flags are kept.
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
                    Proto.Value innerVal = objectToValue(val);
                    // Identity comparison: only the shared failure instance matches, not a freshly
                    // built Value that happens to hold an empty string.
                    if (innerVal == failureValue) {
                        return failureValue;
                    }
                    // For example, a list of a plain string and an item whose containsReferences
                    // is true comes out with the list itself marked as containing references.
                    containsMacros = containsMacros || innerVal.containsReferences();
                    builder.addListItem(innerVal);
                }
                fromTemplate = containsMacros;

            } else if (object instanceof Map) {
                builder.setType(Proto.Value.Type.MAP);

                boolean containsMacros = false;
                // Keys and values go into two parallel repeated fields in the map's iteration
                // order, so index i of each belongs to the same entry.
                for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) object).entrySet()) {
                    Proto.Value key = objectToValue(entry.getKey());
                    Proto.Value val = objectToValue(entry.getValue());
                    if (key == failureValue || val == failureValue) {
                        return failureValue;
                    }
                    containsMacros = containsMacros || key.containsReferences() || val.containsReferences();
                    builder.addMapKey(key);
                    builder.addMapValue(val);
                }
                fromTemplate = containsMacros;

            } else if (isDouble(object)) {
                builder.setType(Proto.Value.Type.STRING).setString(object.toString());
            } else if (isInt64(object)) {
                // Byte, Short, Integer and Long are widened through longValue, e.g. Short 7
                // becomes INTEGER 7.
                builder.setType(Proto.Value.Type.INTEGER).setInteger(getInt64(object));
            } else if (object instanceof Boolean) {
                builder.setType(Proto.Value.Type.BOOLEAN).setBoolean((Boolean)object);
            } else {
                // A null input also lands here and is logged as "null".
                g.warn("Converting to Value from unknown object type: " + (object == null ? "null" : object.getClass().toString()));
                return failureValue;
            }
            // Only the list and map branches can set this flag.
            if (fromTemplate) {
                builder.setContainsReferences(true);
            }
            value = builder.build();
        }
        return value;
    }

    private static boolean isDouble(Object object) {
        return object instanceof Double
                || object instanceof Float
                || object instanceof n && ((n)object).isDouble();
    }

    private static boolean isInt64(Object object) {
        return object instanceof Byte
                || object instanceof Short
                || object instanceof Integer
                || object instanceof Long
                || object instanceof n && ((n) object).isInt64();
    }

    /**
     * Any Number is narrowed or widened with longValue. Any other object logs a warning and gives
     * 0.
     */
    private static long getInt64(Object object) {
        long result = 0;
        if (object instanceof Number) {
            result = ((Number) object).longValue();
        } else {
            g.warn("getInt64 received non-Number");
        }
        return result;

    }
}
