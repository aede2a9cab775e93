package com.google.tagmanager;

/**
 * A number that is either a double or an int64.
 */
class n extends Number {
    private final Number a;

    private n(Number value) {
        this.a = value;
    }

    /**
     * An int64 number.
     */
    public static n a(long value) {
        return new n(Long.valueOf(value));
    }

    /**
     * Whether this holds a double.
     */
    public boolean a() {
        return a instanceof Double;
    }

    /**
     * Whether this holds an int64.
     */
    public boolean b() {
        return a instanceof Long;
    }

    @Override
    public int intValue() {
        return a.intValue();
    }

    @Override
    public long longValue() {
        return a.longValue();
    }

    @Override
    public float floatValue() {
        return a.floatValue();
    }

    @Override
    public double doubleValue() {
        return a.doubleValue();
    }
}
