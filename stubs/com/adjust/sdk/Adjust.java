/*
 * Stand-in for the Adjust attribution SDK's entry class (com.adjust.sdk.Adjust), which the app
 * calls under this name. Adjust is an outside attribution service; this stand-in only logs what it
 * is given, through the default AdjustInstance.
 */
package com.adjust.sdk;

public final class Adjust {
    private static final AdjustInstance defaultInstance = new AdjustInstance();

    private Adjust() {
    }

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }

    public static void trackEvent(AdjustEvent event) {
        defaultInstance.trackEvent(event);
    }
}
