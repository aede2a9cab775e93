/*
 * Writes warning messages to the Android log under one fixed tag.
 */
package com.google.tagmanager;

import android.util.Log;

/**
 * Logging.
 */
class g {

    /**
     * Logs a warning.
     */
    public static void warn(String message) {
        Log.w("GoogleTagManager", message);
    }
}
