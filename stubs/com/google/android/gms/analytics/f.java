/*
 * Stand-in for Google Analytics' event hit builder (com.google.android.gms.analytics.f):
 * a(key, value) sets a hit parameter, a() builds the hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class f {
    private final Map<String, String> hit = new HashMap<>();

    public f() {
        hit.put("&t", "event");
    }

    public f a(String key, String value) {
        hit.put(key, value);
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
