/*
 * Stand-in for Google Analytics' screen-view hit builder (com.google.android.gms.analytics.h):
 * a() builds a screen-view hit; the screen name is the tracker's "&cd" field.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class h {
    public h() {
    }

    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
