/*
 * Keeps the Context it is constructed with, as an implementation of d.a.
 */
package com.google.tagmanager;

import android.content.Context;

class a implements d.a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }
}
