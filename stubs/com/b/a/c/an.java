/*
 * Stand-in for the crash-report kit's core (com.b.a.c.an, the crash reporter's core class as the
 * app names it): a(userId), a(key, value) for custom keys, a(throwable) for a caught exception.
 * Crash reporting is an outside service: the stand-in keeps the keys and logs what it is given.
 * keepCrash(thread, throwable), called by the uncaught-exception handler that b.a.a.a.f.a installs,
 * keeps the crash with a copy of the keys set so far, which crashes() offers to tests.
 */
package com.b.a.c;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class an {
    private static final String TAG = "StandIn/CrashReports";

    private final boolean disabled;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final List<Crash> crashes = new CopyOnWriteArrayList<>();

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

    /** Keeps an uncaught throwable with the keys set so far, as the kit's report of the crash. */
    public void keepCrash(Thread thread, Throwable throwable) {
        Crash crash = new Crash(throwable, Map.copyOf(keys));
        crashes.add(crash);
        Log.e(TAG, "crash on " + thread.getName() + ", keys " + crash.keys + (disabled ? " (disabled)" : ""), throwable);
    }

    /** The crashes kept so far, oldest first. */
    public List<Crash> crashes() {
        return crashes;
    }

    /** An uncaught throwable and the keys that were set when it came. */
    public static final class Crash {
        public final Throwable throwable;
        public final Map<String, String> keys;

        Crash(Throwable throwable, Map<String, String> keys) {
            this.throwable = throwable;
            this.keys = keys;
        }
    }
}
