package com.google.tagmanager;

import unnamed.Proto;

class k {

    /**
     * Loading k initializes o first, because o.a() supplies the value used here.
     */
    private static final i<Proto.Value> a = new i<Proto.Value>(o.a(), true);
}
