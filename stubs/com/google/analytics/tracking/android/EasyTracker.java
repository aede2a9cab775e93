// Stand-in for Google Analytics' EasyTracker (not served here): it tracks nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    /**
     * An activity starts.
     */
    public void activityStart(Activity activity) {
    }

    /**
     * An activity stops.
     */
    public void activityStop(Activity activity) {
    }
}
