/*
 * Keeps one lazily created instance that reads the "userInfo" preferences and fixes a per-language
 * key when it is constructed. shouldShowPrompt and setPromptShown read and write that single
 * boolean. Because the key does not change for the life of the instance, reset() has to run after
 * the learning language changes so that the next getInstance builds the key again.
 */
package com.cydelix.mobile.android.en.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.model.LanguageManager;

/**
 * Settings of the current learning language, read once; reset() makes the next getInstance read
 * them again (after a language switch).
 */
public final class AppSettings {
    private static AppSettings instance;

    private final SharedPreferences preferences;
    private final String promptKey;

    private AppSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("userInfo", 0);
        // If the API code were "fr", the key would be "SyncPromptShown_fr", so each learning
        // language has its own flag.
        promptKey = "SyncPromptShown_" + LanguageManager.getLearningLanguage().getApiCode();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances with different keys.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public boolean shouldShowPrompt() {
        // An unset key reads as false, so the prompt counts as due until setPromptShown has run
        // once.
        return !preferences.getBoolean(promptKey, false);
    }

    public void setPromptShown() {
        preferences.edit().putBoolean(promptKey, true).commit();
    }
}
