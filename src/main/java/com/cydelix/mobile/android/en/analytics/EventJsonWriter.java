package com.cydelix.mobile.android.en.Analytics;

import com.google.a.k;
import com.google.a.s;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.List;

public final class EventJsonWriter {
    /**
     * One SimpleDateFormat per thread, because instances must not be shared.
     */
    public static final ThreadLocal<SimpleDateFormat> ISO_DATE_FORMAT = new DateFormatThreadLocal();
    /**
     * Built once, with TrackedEventSerializer and TrackedEventAdapter for TrackedEvent, and reused
     * for every batch.
     */
    private static final k gson = new s().a(TrackedEvent.class, new TrackedEventSerializer()).a(TrackedEvent.class, new TrackedEventAdapter()).a();

    /**
     * The returned string is the exact body that EventUploader sends.
     */
    public static String toJson(List<TrackedEvent> events) {
        EventBatch batch = new EventBatch(events);
        StringWriter writer = new StringWriter();
        gson.a(batch, batch.getClass(), writer);
        return writer.toString();
    }
}
