package com.cydelix.mobile.android.en.analytics;

/**
 * Launch event types for {@link AnalyticsTracker#trackAppLaunch}.
 */
public final class EventType {
    public static final int INSTALL = 0;
    public static final int START = 1;

    private EventType() {
    }
}
