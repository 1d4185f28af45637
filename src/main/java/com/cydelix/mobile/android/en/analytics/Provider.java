package com.cydelix.mobile.android.en.analytics;

/**
 * Login and registration providers, as the analytics services name them.
 */
public final class Provider {
    public static final int CYDELIX = 0;
    public static final int FACEBOOK = 1;
    public static final int GOOGLE_PLUS = 2;

    private Provider() {
    }
}
