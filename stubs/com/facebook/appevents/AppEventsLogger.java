/*
 * Stand-in for Facebook App Events (com.facebook.appevents.AppEventsLogger), an outside analytics
 * service: activateApp and logEvent only log what they are given.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
    private static final String TAG = "StandIn/FacebookEvents";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder("logEvent ").append(eventName).append(" {");
        // A null parameters Bundle throws here in this stub, unlike the Facebook SDK, which
        // accepts null.
        for (String key : parameters.keySet()) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i(TAG, text.append(" }").toString());
    }
}
