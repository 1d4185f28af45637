package com.cydelix.mobile.android.en.Analytics;

import java.util.List;

/**
 * Body for one upload slice, written by EventJsonWriter.
 */
public final class EventBatch {
    @com.google.a.a.a_2
    @com.google.a.a.c_2(a = "events")
    private List<TrackedEvent> events;

    public EventBatch(List<TrackedEvent> events) {
        this.events = events;
    }
}
