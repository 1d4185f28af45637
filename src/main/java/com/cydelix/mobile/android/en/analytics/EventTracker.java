/*
 * Records analytics events to disk and runs a background thread that uploads them. saveEvent
 * builds a TrackedEvent, takes its version from the event category and writes it with Java
 * serialization to a private file, on the caller's thread. initialize creates the shared tracker;
 * its worker thread later reads those files through EventStorage, sends them through EventUploader
 * and deletes the ones the server accepted. EventUploader reads the context, mode, app version and
 * locale from this instance.
 */
package com.cydelix.mobile.android.en.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventTracker implements Runnable {
    /**
     * Maps an event category, which is the name up to its last colon, to the number stored as the
     * event's version; categories not listed get 1.
     */
    private static final HashMap<String, Integer> categoryLimits;
    private static volatile EventTracker instance = null;

    static {
        categoryLimits = new HashMap();
        categoryLimits.put("app", 3);
        categoryLimits.put("login", 3);
        categoryLimits.put("registration", 3);
        categoryLimits.put("question", 4);
        categoryLimits.put("in_app_purchase", 2);
        categoryLimits.put("mobile:vocabulary_review:started", 3);
        categoryLimits.put("mobile:vocabulary_review:ended", 3);
        categoryLimits.put("mobile:vocabulary_review", 3);
        categoryLimits.put("mobile:lesson_session:started", 4);
        categoryLimits.put("mobile:lesson_session:started:continue", 4);
        categoryLimits.put("mobile:lesson_session:ended", 4);
        categoryLimits.put("mobile:lesson_session:trainer", 4);
        categoryLimits.put("mobile:rate_us:item", 2);
        categoryLimits.put("mobile:demo_lesson:started", 1);
        categoryLimits.put("mobile:demo_lesson:ended", 1);
        categoryLimits.put("mobile:download_content_database", 1);
        categoryLimits.put("mobile:download_content_database:ended", 1);
        categoryLimits.put("mobile:vocabulary_list", 1);
        categoryLimits.put("mobile:vocabulary_list:item", 1);
        categoryLimits.put("mobile:vocabulary_list:play_all", 1);
        categoryLimits.put("mobile:vocabulary_list:lockscreen", 1);
        categoryLimits.put("lesson:trainer_item", 5);
        categoryLimits.put("chatbot:icon", 1);
        categoryLimits.put("chatbot:fb_button", 1);
    }

    private Context context;
    private String mode;

    private EventTracker(Context context, String mode) {
        this.context = context;
        this.mode = mode;
        // The instance is published before the worker starts because the worker's upload path
        // reaches it through getInstance.
        instance = this;
        startWorker();
    }

    protected static EventTracker getInstance() {
        return instance;
    }

    public static void initialize(Context context, String mode) {
        // Each call builds a new tracker and so starts another worker thread.
        instance = new EventTracker(context, mode);
    }

    public static void initializeDefault(Context context) {
        // The "MULTI" mode makes isMulti true, which keeps the mode out of the uploader's
        // User-Agent.
        initialize(context, "MULTI");
    }

    public static void trackEvent(String name) {
        saveEvent(name, new HashMap());
    }

    public static void saveEvent(String name, Map<String, EventParam> params) {
        // Example: "mobile:lesson_session:started:continue:resume" gives category
        // "mobile:lesson_session:started:continue" and version 4; "app", with no colon, is its own
        // category and gets 3; an unlisted "foo:bar" gets 1.
        int pos = name.lastIndexOf(":");
        String category = pos < 0 ? name : name.substring(0, pos);
        StringBuilder stringBuilder = new StringBuilder("EventCategory: ");
        stringBuilder.append(category);
        Integer retentionPeriod = categoryLimits.get(category);
        if (retentionPeriod == null) {
            retentionPeriod = Integer.valueOf(1);
        }
        TrackedEvent newEvent = new TrackedEvent(name, params, retentionPeriod.intValue());
        stringBuilder = new StringBuilder("Event added: ");
        stringBuilder.append(name);
        stringBuilder.append(", params: ");
        stringBuilder.append(params.toString());
        // Saving goes through the app-wide context from DeviceUtilKt, not the tracker's context.
        // Mode 0 is private and replaces any file of the same name, so of two events with the same
        // name and the same millisecond only the later one is kept.
        Context appContext = DeviceUtilKt.appContext;
        String fileName = newEvent.getFileName();
        try (FileOutputStream fos = appContext.openFileOutput(fileName, 0);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(newEvent);
        } catch (Exception e) {
            // When the write fails, the error is reported and the event is dropped.
            ErrorReporter.report(e);
        }
    }

    protected final Context getContext() {
        return this.context;
    }

    protected final String getMode() {
        return this.mode;
    }

    protected final boolean isMulti() {
        return this.mode.equals("MULTI");
    }

    protected final String getAppVersion() {
        String versionName = "";
        try {
            versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    protected final String getLocale() {
        return getContext().getResources().getConfiguration().locale.toString();
    }

    private void startWorker() {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        // Uploads stored events in batches of up to 10 once a minute; uploaded ones are deleted.
        while (true) {
            List<TrackedEvent> events = EventStorage.loadEvents(this.context);
            if (!events.isEmpty()) {
                int size = events.size();
                int processed = 0;
                do {
                    int count = Math.min(10, size - processed);
                    // The slice is copied so that deleteEvents, which clears its argument, cannot
                    // change the loaded list. Example: 23 stored events go out as 10, 10 and 3; a
                    // slice the server does not accept stays on disk for the next round.
                    List eventsSlice = new ArrayList(events.subList(processed, processed + count));
                    if (EventUploader.getInstance().send(EventJsonWriter.toJson(eventsSlice))) {
                        EventStorage.deleteEvents(this.context, eventsSlice);
                    }
                    processed += count;
                } while (processed < size);
            }
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                // An interrupt does not end uploading: a new worker thread takes over and this one
                // returns.
                startWorker();
                return;
            }
        }
    }
}
