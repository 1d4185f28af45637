/*
 * Assigns a priority and event type to SDK events by looking up the event name in a fixed table,
 * and gives any other named event normal priority and the regular SDK type. The constructor fills
 * the table once. After that, decorate only reads the table and changes the event it is given,
 * returning that same object so the call can be chained.
 */
package com.zenleren.sdk.services.events;

import com.zenleren.sdk.tracking.d360.payload.EventType;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.tracking.event.EventPriority;

import java.util.HashMap;

public final class EventDecorator {
    /**
     * Maps event names to the properties stamped on them; only the constructor writes to it.
     */
    private HashMap<String, Properties> propertiesByEvent = new HashMap();
    /**
     * Applied to each non-null name missing from the map, e.g. "d360_app_close" gets NORMAL and
     * SDK_REGULAR.
     */
    private Properties defaultProperties = new Properties()
            .setPriority(EventPriority.NORMAL)
            .setEventType(EventType.SDK_REGULAR);

    EventDecorator() {
        // One instance is shared by two keys, which works because decorate only reads it.
        final Properties regularSdkEventProp = new Properties()
                .setPriority(EventPriority.HIGH)
                .setEventType(EventType.SDK_REGULAR);
        final Properties registerEventProp = new Properties()
                .setPriority(EventPriority.HIGH)
                .setEventType(EventType.SDK_REGISTRATION);
        this.propertiesByEvent.put("d360_app_open", regularSdkEventProp);
        this.propertiesByEvent.put("d360_register", registerEventProp);
        this.propertiesByEvent.put("d360_push_token_update", regularSdkEventProp);
    }

    public final Event decorate(Event event) {
        String eventName = event.getName();
        // A null name matches neither branch, so the event comes back unchanged.
        if (eventName != null && this.propertiesByEvent.containsKey(eventName)) {
            Properties properties = this.propertiesByEvent.get(eventName);
            event.setPriority(properties.getPriority()).setEventType(properties.getEventType());
        } else if (eventName != null) {
            event.setPriority(this.defaultProperties.getPriority()).setEventType(this.defaultProperties.getEventType());
        }

        return event;
    }

    /**
     * Mutable pair of values; each setter returns this so an instance can be built in one
     * expression.
     */
    public static class Properties {
        private EventType eventType;
        private EventPriority priority;

        public final EventType getEventType() {
            return this.eventType;
        }

        public final Properties setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public final EventPriority getPriority() {
            return this.priority;
        }

        public final Properties setPriority(EventPriority priority) {
            this.priority = priority;
            return this;
        }
    }
}
