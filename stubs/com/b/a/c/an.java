/*
 * Stand-in for the crash-report kit's core (com.b.a.c.an, the crash reporter's core class as the
 * app names it): a(userId), a(key, value) for custom keys, a(throwable) for a caught exception.
 * Crash reporting is an outside service: the stand-in keeps the keys and logs what it is given.
 */
package com.b.a.c;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class an {
    private static final String TAG = "StandIn/CrashReports";

    private final boolean disabled;
    private final Map<String, String> keys = new ConcurrentHashMap<>();

    an(boolean disabled) {
        this.disabled = disabled;
    }

    /** Sets the user id. */
    public void a(String userId) {
        a("user id", userId);
    }

    /** Sets a custom key. */
    public void a(String key, String value) {
        keys.put(key, String.valueOf(value));
        Log.i(TAG, key + " = " + value + (disabled ? " (disabled)" : ""));
    }

    public void a(String key, boolean value) {
        a(key, String.valueOf(value));
    }

    public void a(String key, int value) {
        a(key, String.valueOf(value));
    }

    /** Reports a caught exception with the keys set so far. */
    public void a(Throwable throwable) {
        Log.w(TAG, "exception, keys " + keys + (disabled ? " (disabled)" : ""), throwable);
    }
}
