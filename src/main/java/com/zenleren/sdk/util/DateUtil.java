package com.zenleren.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtil {

    /**
     * Returns the current date and time as a numerical Unix timestamp (seconds since January 1, 1970 (midnight UTC/GMT)), not accounting for leap seconds
     * @return current Unix time
     */
    public static int getUnixTime() {
        // Truncated to whole seconds. The int cast holds at most 2147483647 seconds.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String formatTime(long timeMs) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. Output is the
        // time of day only, e.g. "14:05:09.123".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

        return format.format(timeMs);
    }
}
