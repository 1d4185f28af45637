/*
 * Process-wide logger writing to Android Log under tag D360, filtered by a mutable severity that
 * starts at INFO. The single instance is built by LoggerHolder through the package-private byte
 * constructor when that holder class is first loaded on a getInstance call, and the static helpers
 * forward each message with its level.
 */
package com.zenleren.sdk.util;

import android.util.Log;

import com.zenleren.sdk.LogLevel;

public final class D360Logger {

    private final String    tag          = "D360";
    private LogLevel        severity     = LogLevel.INFO;

    /**
     * Used by LoggerHolder to create the single instance
     */
    D360Logger(byte unused) {
        this();
    }

    public static D360Logger getInstance() { return LoggerHolder.logger; }

    private D360Logger() {}

    /**
     * Sets the severity of logs: which type of messages to log
     */
    public final D360Logger setSeverity(LogLevel severity) {
        // A null severity is rejected and the previous level kept; the change is logged with Log.i
        // whatever the current severity.
        if (null != severity) {
            Log.i(this.tag, "[D360Logger#setSeverity()] Setting the log level to: " + severity.name());
            this.severity = severity;
        } else {
            Log.e(this.tag, "[D360Logger#setSeverity()] Attempt to set the NULL severity");
        }
        return this;
    }

    private void log (LogLevel level, String message) {
        // A message is dropped when its level number exceeds the severity: at INFO (3) a DEBUG (4)
        // message is skipped, and NONE (0) suppresses everything.
        if (this.severity.getLevel() < level.getLevel()) {
            return;
        }

        switch (level) {
            case ERROR:
                Log.e(this.tag, message);
                break;

            case WARNING:
                Log.w(this.tag, message);
                break;

            case INFO:
                Log.i(this.tag, message);
                break;

            case DEBUG:
                Log.d(this.tag, message);
                break;
        }
    }

    public static void info(String message) {
        D360Logger.getInstance().log(LogLevel.INFO, message);
    }

    public static void debug(String message) {
        D360Logger.getInstance().log(LogLevel.DEBUG, message);
    }

    public static void error(String message) {
        D360Logger.getInstance().log(LogLevel.ERROR, message);
    }

    public static void warning(String message) {
        D360Logger.getInstance().log(LogLevel.WARNING, message);
    }
}
