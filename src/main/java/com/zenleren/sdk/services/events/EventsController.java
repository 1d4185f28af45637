/*
 * Builds events, fills them with an id, a session, a user id and a timestamp, and hands them to
 * the tracking network controller. Public logging calls go through createCustomEvent, which marks
 * events as custom with normal priority. SDK events made by createSessionEvent and
 * createEventForUser take their priority and type from the shared decorator instead. Every method
 * that builds an event ends in fillEvent, so each event gets a fresh random id and the current
 * time. When the config reports tracking disabled, both logging methods drop the call and warn at
 * most once per controller.
 */
package com.zenleren.sdk.services.events;

import com.zenleren.sdk.services.session.SessionController;
import com.zenleren.sdk.services.session.SessionRecord;
import com.zenleren.sdk.tracking.TrackingNetworkController;
import com.zenleren.sdk.tracking.d360.payload.EventType;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.tracking.event.EventPriority;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;
import java.util.UUID;

public final class EventsController {
    private final String tag = "EventsController";
    private final ExternalUserIdProvider externalUserIdProvider;
    private final SessionController sessionManager;
    private final TrackingNetworkController tracker;
    private final EventsConfig config;
    private final String disabledMessage = "Ignoring log event method call. Events tracking is disabled. This message is displayed once";
    /**
     * Shared by logCustomEvent and logEvent, so one warning covers both methods.
     */
    private boolean disabledWarned;

    public EventsController(TrackingNetworkController tracker, SessionController sessionManager, ExternalUserIdProvider externalUserIdProvider) {
        this.config = new EventsConfig();
        this.disabledWarned = false;
        this.tracker = tracker;
        this.sessionManager = sessionManager;
        this.externalUserIdProvider = externalUserIdProvider;
    }

    public final EventsConfig getConfig() {
        return this.config;
    }

    /**
     * Entry point for app-defined events; names starting with "d360_" are rejected so they cannot
     * pass for SDK events, e.g. "d360_app_open" is logged as an error and not sent.
     */
    public final void logCustomEvent(String name, HashMap<String, Object> properties) {
        if (this.config.isDisabled()) {
            if (!this.disabledWarned) {

                D360Logger.warning("Ignoring log event method call. Events tracking is disabled. This message is displayed once");

                this.disabledWarned = true;
            }

        } else if (name != null && !name.startsWith("d360_")) {
            Event event = this.createCustomEvent(name, properties);
            this.tracker.dispatchEvent(event);
        } else {
            D360Logger.error("[EventsController#logCustomEvent()] Error: Event \"" + name + "\" not sent. Invalid name. Event names shouldn't be null or start with \"d360_\".");

        }
    }

    /**
     * Same as logCustomEvent but without the name check, so any name, including one starting with
     * "d360_", is sent as a custom event.
     */
    public final void logEvent(String name, HashMap<String, Object> properties) {
        if (this.config.isDisabled()) {
            if (!this.disabledWarned) {
                D360Logger.warning("Ignoring log event method call. Events tracking is disabled. This message is displayed once");
                this.disabledWarned = true;
            }

        } else {
            Event event = this.createCustomEvent(name, properties);
            this.tracker.dispatchEvent(event);
        }
    }

    /**
     * Sends an already built event as it is, without decorating or filling it.
     */
    public final void trackEvent(Event event) {
        this.tracker.dispatchEvent(event);
    }

    public final Event createSessionEvent(String name, SessionRecord session) {
        Event event = new Event(name);
        HashMap<String, Object> properties = null;
        // Only a session end with a positive suspend time carries a property: a suspend time of
        // 1500 becomes "end_timestamp" = "1500". Every other session event gets null properties.
        if (name != null && name.contentEquals("d360_session_end") && session.getSuspendTime() > 0L) {
            properties = new HashMap();
            properties.put("end_timestamp", Long.toString(session.getSuspendTime()));
        }

        // Decoration runs before filling, so the table's priority and type apply and fillEvent
        // then adds the ids and the time.
        return this.fillEvent(EventDecoratorHolder.decorator.decorate(event), session.getSessionId(), properties);
    }

    public final Event createEventForUser(String name, HashMap<String, Object> properties) {
        Event event = new Event(name);
        String sessionId = null;
        // Registration events are sent without a session id; other events take the current
        // session's id when a session exists.
        if (!"d360_register".contentEquals(name) && this.sessionManager.getSession() != null)
            sessionId = this.sessionManager.getSession().getSessionId();

        return this.fillEvent(EventDecoratorHolder.decorator.decorate(event), sessionId, properties);
    }

    /**
     * Delegates to the tracker's suspendNetworks; the app close callback calls this after tracking
     * its close event.
     */
    public final void flush() {
        this.tracker.suspendNetworks();
    }

    private Event createCustomEvent(String name, HashMap<String, Object> properties) {
        Event event = new Event(name);
        // Type and priority are set directly here, so custom events never pass through the
        // decorator.
        event.setPriority(EventPriority.NORMAL).setEventType(EventType.CUSTOM);
        String sessionId = null;
        if (this.sessionManager.getSession() != null) sessionId = this.sessionManager.getSession().getSessionId();

        return this.fillEvent(event, sessionId, properties);
    }

    private Event fillEvent(Event event, String sessionId, HashMap<String, Object> properties) {
        // Generated on every call, so two events built from identical input still have distinct
        // ids.
        String eventId = UUID.randomUUID().toString();
        // Read from storage for every event, so a changed user id applies to the next event built.
        String externalUserId = this.externalUserIdProvider.getExternalUserId();
        // Wall-clock milliseconds, stored as a decimal string.
        String timestamp = String.valueOf(System.currentTimeMillis());
        event.setSessionId(sessionId)
                .setProperties(properties)
                .setId(eventId)
                .setExternalUserId(externalUserId)
                .setTimestamp(timestamp);
        return event;
    }
}
