/*
 * Turns local session start and end broadcasts into tracked events. It keeps only those two names,
 * rebuilds the SessionRecord from the SessionId extra's JSON, and hands it to the
 * EventsController.
 */
package com.zenleren.sdk.services.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.event.Event;

public class SessionEventsReceiver extends BroadcastReceiver {

    private EventsController eventService;

    /**
     * Must be called before any matching broadcast arrives, since onReceive uses eventService
     * directly.
     */
    public final void setEventService(EventsController eventService) {
        this.eventService = eventService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventName = intent.getStringExtra("EventName");
        String str;
        if ((eventName != null) && (
                (eventName.contentEquals("d360_session_start")) || (eventName.contentEquals("d360_session_end"))))
        {
            str = intent.getStringExtra("SessionId");
            SessionRecord sessionRecord = SessionRecord.fromJson(str);
            // Record JSON that cannot be parsed is dropped and no event is tracked.
            if (sessionRecord != null)
            {
                Event event = eventService.createSessionEvent(eventName, sessionRecord);
                eventService.trackEvent(event);
            }
        }
    }
}
