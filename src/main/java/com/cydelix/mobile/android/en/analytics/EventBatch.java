/*
 * Wraps a list of tracked events so that Gson writes a batch as a JSON object whose single member
 * "events" holds the array.
 */
package com.cydelix.mobile.android.en.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class EventBatch {
    @Expose
    @SerializedName("events")
    private List<TrackedEvent> events;

    public EventBatch(List<TrackedEvent> events) {
        this.events = events;
    }
}
