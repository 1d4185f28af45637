/*
 * Application-wide activity callbacks that feed SDK services. On resume and stop they notify the
 * AppActivityWatcher, on resume they also pass any launch-intent extras to PushHandler, and on
 * start they report a VIEW intent's URL as a deep-link event. Each SDK call is gated on SdkCore
 * initialization and otherwise only logs an error, but the push extras step runs whether or not
 * the SDK is initialized. The created, paused, save-state and destroyed callbacks are empty.
 */
package com.zenleren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.lifecycle.AppActivityWatcher;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public final void onActivityResumed(Activity activity) {
        D360Logger.info("[D360ActivityLifecycleCallbacks] Activity resumed: " + activity.getClass().getName());

        if(SdkCore.getInstance().isInitialized()) {
            ((AppActivityWatcher) SdkCore.getInstance().getService("AppActivityWatcher")).activityStarted(activity);
        } else {
            D360Logger.error("[D360#onResume()] Ignoring this call. SDK is not initialized.");
        }

        // getIntent returns the same intent on every resume unless the activity replaces it, so
        // the same extras reach handlePushPayload again each time the activity comes back to the
        // foreground.
        Intent intent = activity.getIntent();
        if(intent != null && intent.getExtras() != null) {
            PushHandler pushHandler = new PushHandler();
            Bundle extras = intent.getExtras();
            new PushHandler();
            pushHandler.handlePushPayload(extras, "Activity.getIntent");
        }
    }

    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
        D360Logger.info("[D360ActivityLifecycleCallbacks] Activity stopped: " + activity.getClass().getName());

        if(SdkCore.getInstance().isInitialized()) {
            ((AppActivityWatcher) SdkCore.getInstance().getService("AppActivityWatcher")).activityStopped(activity);
        } else {
            D360Logger.error("[D360#onStop()] Couldn't stop SDK before SDK initialisation.");
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    /**
     * Runs on every start, not only the first, so an activity opened from a link reports the event
     * again when it is restarted with the same intent.
     */
    public final void onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getAction() != null) {
            // Only ACTION_VIEW intents that carry a data URI count as deep links; a data URI u
            // yields the details map {url: u.toString()}.
            if (android.content.Intent.ACTION_VIEW.contentEquals(intent.getAction())) {
                if (intent.getData() != null) {
                    new UrlService();
                    String url = intent.getData().toString();
                    if (SdkCore.getInstance().isInitialized()) {
                        HashMap<String, Object> details = new HashMap<>();
                        details.put("url", url);
                        EventsController eventsController = (EventsController) SdkCore.getInstance().getService("EventsController");
                        eventsController.trackEvent(eventsController.createEventForUser("d360_report_deeplink_opened", details));
                    } else {
                        D360Logger.error("[D360UrlService#reportDeepLinkOpened()] Can't call reportDeepLinkOpened() before SDK initialization");
                    }
                }
            }
        }
    }
}
