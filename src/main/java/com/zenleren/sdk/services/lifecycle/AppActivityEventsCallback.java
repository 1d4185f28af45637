/*
 * Turns app open and close transitions into SDK events for the events controller. Each open sends
 * "d360_app_open" with a cold_start flag. Each close sends "d360_app_close" with no properties and
 * then flushes the controller.
 */
package com.zenleren.sdk.services.lifecycle;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;

public final class AppActivityEventsCallback implements AppActivityListener {
    private final EventsController eventsController;
    /**
     * Stays true until the first onAppOpened, so cold_start is true only once per callback
     * instance.
     */
    private boolean firstOpen;

    public AppActivityEventsCallback(EventsController eventsController) {
        this.eventsController = eventsController;
        this.firstOpen = true;
    }

    @Override
    public final void onAppOpened() {
        HashMap<String, Object> properties = new HashMap();
        boolean isFirstOpen = this.firstOpen;
        if (isFirstOpen) this.firstOpen = false;
        properties.put("cold_start", isFirstOpen);
        final Event event = this.eventsController.createEventForUser("d360_app_open", properties);

        this.eventsController.trackEvent(event);
        D360Logger.debug("[AppActivityEventsCallback#onAppOpened()] the app is open!");
    }

    @Override
    public final void onAppClosed() {
        // This name is not in the decorator's table, so the event gets normal priority and the
        // regular SDK type.
        final Event event = this.eventsController.createEventForUser("d360_app_close", (HashMap) null);

        this.eventsController.trackEvent(event);
        D360Logger.debug("[AppActivityEventsCallback#onAppClosed()] the app is close!");
        // Runs after trackEvent, so the close event reaches the tracker before its networks are
        // suspended.
        this.eventsController.flush();
    }

    @Override
    public final void onActivityOpened(String activityName) {
    }
}
