/*
 * Stand-in for the Adjust SDK's event (com.adjust.sdk.AdjustEvent): an event token with the
 * parameters that the app adds through a(key, value).
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /** Adds a parameter to the event. */
    public void a(String key, String value) {
        parameters.put(key, value);
    }

    @Override
    public String toString() {
        return eventToken + " " + parameters;
    }
}
