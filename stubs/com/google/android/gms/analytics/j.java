/*
 * Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.j): a(key, value) sets
 * a field for the following hits, a(hit) sends a hit built by f or h. Sending logs the hit with
 * the tracker's fields.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class j {
    private final String propertyId;
    private final Map<String, String> fields = new HashMap<>();

    j(String propertyId) {
        this.propertyId = propertyId;
    }

    /** Sets a field for the hits that follow. */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends one hit. */
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        Log.i(d.TAG, "hit to " + propertyId + ": " + sent);
    }
}
