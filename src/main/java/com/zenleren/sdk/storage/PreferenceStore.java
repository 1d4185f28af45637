/*
 * Wraps one private SharedPreferences file for string values; writes use apply, so they reach
 * memory at once and disk asynchronously, and getString returns null for a missing key.
 */
package com.zenleren.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private SharedPreferences prefs;
    private final static String defaultValue = null;

    public PreferenceStore(Context context, String preferenceFileName) {
        this.prefs = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
    }

    public final PreferenceStore putString(String key, String value) {
        // Returns this so several puts can be chained.
        this.prefs.edit().putString(key, value).apply();
        return this;
    }

    public final String getString(String key) {
        return this.prefs.getString(key, defaultValue);
    }

    public final void remove(String key) {
        this.prefs.edit().remove(key).apply();
    }
}
