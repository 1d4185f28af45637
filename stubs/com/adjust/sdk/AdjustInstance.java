/*
 * Stand-in for the Adjust SDK's instance class (com.adjust.sdk.AdjustInstance): onCreate with a
 * config, event tracking, and a()/b() for activity resume/pause as the app calls them. It logs
 * what it is given; nothing is sent anywhere.
 */
package com.adjust.sdk;

import android.util.Log;

public final class AdjustInstance {
    static final String TAG = "StandIn/Adjust";

    private AdjustConfig config;

    AdjustInstance() {
    }

    public void onCreate(AdjustConfig config) {
        this.config = config;
        Log.i(TAG, "onCreate " + config);
    }

    /** Activity resumed. */
    public void a() {
        Log.i(TAG, "resumed");
    }

    /** Activity paused. */
    public void b() {
        Log.i(TAG, "paused");
    }

    void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event + (config == null ? " (before onCreate)" : " for app " + config));
    }
}
