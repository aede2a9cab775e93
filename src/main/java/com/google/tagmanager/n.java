package com.google.tagmanager;

/**
 * A number that is either a double or an int64.
 */
class n extends Number {
    private final Number value;

    private n(Number value) {
        this.value = value;
    }

    /**
     * An int64 number.
     */
    public static n int64(long value) {
        return new n(Long.valueOf(value));
    }

    /**
     * Whether this holds a double.
     */
    public boolean isDouble() {
        return value instanceof Double;
    }

    /**
     * Whether this holds an int64.
     */
    public boolean isInt64() {
        return value instanceof Long;
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    @Override
    public long longValue() {
        return value.longValue();
    }

    @Override
    public float floatValue() {
        return value.floatValue();
    }

    @Override
    public double doubleValue() {
        return value.doubleValue();
    }
}
