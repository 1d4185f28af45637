/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics.d, the GoogleAnalytics entry):
 * a(Context) gives the instance, a(int) sets the dispatch period, a(String) makes a tracker for a
 * property id. Google Analytics is an outside service; the trackers only log their hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class d {
    static final String TAG = "StandIn/GoogleAnalytics";
    private static d instance;

    private d() {
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** Sets the local dispatch period in seconds. */
    public void a(int seconds) {
        Log.i(TAG, "dispatch period " + seconds + " s");
    }

    /** A tracker for the property id. */
    public j a(String propertyId) {
        return new j(propertyId);
    }
}
