/*
 * Reads and deletes the event files that EventTracker.saveEvent writes to the app's internal files
 * directory. loadEvents picks files by their "btracker" prefix and rebuilds each event with Java
 * serialization. deleteEvents rebuilds each file's path from the event's name and creation time,
 * so that name must match the one used when saving.
 */
package com.cydelix.mobile.android.en.analytics;

import android.content.Context;

import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public final class EventStorage {
    public static List<TrackedEvent> loadEvents(Context context) {
        List<TrackedEvent> eventList = new ArrayList();
        for (File file : context.getFilesDir().listFiles()) {
            if (file.getName().startsWith("btracker")) {
                ObjectInputStream oi = null;
                FileInputStream fi = null;
                try {
                    fi = context.openFileInput(file.getName());
                    oi = new ObjectInputStream(fi);
                    eventList.add((TrackedEvent) oi.readObject());
                } catch (Exception e2) {
                    // Event files that cannot be read are removed.
                    file.getPath();
                    ErrorReporter.report(e2);
                    file.delete();
                } finally {
                    // Closing the object stream also closes the file stream beneath it, so the
                    // file stream is closed directly only when the object stream was never built.
                    if (oi != null) {
                        try {
                            oi.close();
                        } catch (IOException e) {
                        }
                    } else if (fi != null) {
                        try {
                            fi.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return eventList;
    }

    public static void deleteEvents(Context context, List<TrackedEvent> events) {
        String internalDirectory = context.getFilesDir().getAbsolutePath();
        for (TrackedEvent event : events) {
            try {
                new File(new StringBuilder(String.valueOf(internalDirectory)).append("/").append(event.getFileName()).toString()).delete();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        // Empties the caller's list once deletion has been tried; the worker passes a copied
        // slice, so its loaded list is left as it is.
        events.clear();
    }
}
