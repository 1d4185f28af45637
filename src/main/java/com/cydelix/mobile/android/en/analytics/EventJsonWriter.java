/*
 * Turns a list of events into the JSON upload body by wrapping it in an EventBatch and writing
 * that with one shared Gson set up with the TrackedEvent adapters.
 */
package com.cydelix.mobile.android.en.analytics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.List;

public final class EventJsonWriter {
    /**
     * Each thread gets its own formatter because a SimpleDateFormat keeps mutable state while
     * formatting; the serializer formats created_at with it.
     */
    public static final ThreadLocal<SimpleDateFormat> ISO_DATE_FORMAT = new DateFormatThreadLocal();
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(TrackedEvent.class, new TrackedEventSerializer()).registerTypeAdapter(TrackedEvent.class, new TrackedEventAdapter()).create();

    public static String toJson(List<TrackedEvent> events) {
        EventBatch batch = new EventBatch(events);
        StringWriter writer = new StringWriter();
        gson.toJson(batch, batch.getClass(), writer);
        return writer.toString();
    }
}
