package com.google.tagmanager;

import unnamed.Proto;

class k {

    /**
     * Loading k initializes o first, because o.getFailureValue() supplies the value used here.
     */
    private static final i<Proto.Value> failureValue = new i<Proto.Value>(o.getFailureValue(), true);
}
