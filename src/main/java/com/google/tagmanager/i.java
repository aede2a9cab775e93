package com.google.tagmanager;

/**
 * A value with a flag beside it.
 */
class i<T> {
    private final T value;
    private final boolean flag;

    i(T value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
