package com.google.tagmanager;

class d {

    /**
     * Implemented by a, which keeps the context it is given.
     */
    interface a {
    }
}
