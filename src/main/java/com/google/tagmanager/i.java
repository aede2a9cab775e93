package com.google.tagmanager;

/**
 * A value with a flag beside it.
 */
class i<T> {
    private final T a;
    private final boolean b;

    i(T value, boolean flag) {
        this.a = value;
        this.b = flag;
    }
}
