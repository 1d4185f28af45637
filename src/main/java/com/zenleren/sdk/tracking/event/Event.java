/*
 * Models one tracked event with id, name, timestamp, session and user ids, type, priority and a
 * property map, set through chained setters. toJson writes the event in its JSON shape and
 * fromJson reads that shape back, filling defaults for absent parts. toString returns the JSON
 * text.
 */
package com.zenleren.sdk.tracking.event;

import com.zenleren.sdk.tracking.d360.payload.EventType;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Event {

    private String id;
    private String name;
    private String timestamp;
    private String externalUserId;
    private String sessionId;
    private EventType eventType;
    private EventPriority priority;
    /**
     * setProperties stores the caller's map itself, not a copy.
     */
    private HashMap<String, Object> properties;

    public Event(String name) {
        super();
        this.name = name;
        // New events start at ANY priority with no event type, so toJson writes no metaData until
        // setEventType is called.
        this.priority = EventPriority.ANY;
    }

    public final String getId() {
        return id;
    }

    public final Event setId(String id) {
        this.id = id;
        return this;
    }

    public final Event setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public final Event setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
        return this;
    }

    public final Event setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public final String getName() {
        return name;
    }

    public final Event setProperties(HashMap<String, Object> properties) {
        this.properties = properties;
        return this;
    }

    public final EventPriority getPriority() {
        return priority;
    }

    public final Event setPriority(EventPriority priority) {
        this.priority = priority;
        return this;
    }

    public final EventType getEventType() {
        return eventType;
    }

    public final Event setEventType(EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject eventJSON = new JSONObject();

        // org.json drops a key whose value is null, so an unset id, timestamp or name is left out
        // rather than written as null.
        eventJSON.put("id", this.id);

        // Null and empty session and user ids are both omitted, so an empty string from fromJson
        // is not written back.
        if (sessionId != null && !sessionId.isEmpty()) {
            eventJSON.put("session_id", this.sessionId);
        }

        if (externalUserId != null && !externalUserId.isEmpty()) {
            eventJSON.put("external_user_id", this.externalUserId);
        }

        eventJSON.put("timestamp", this.timestamp);

        eventJSON.put("name", this.name);

        // metaData holds enum names, which fromJson turns back into constants with valueOf.
        if (this.priority != null && this.eventType != null) {
            JSONObject metaData = new JSONObject();
            metaData.put("priority", this.priority.name());
            metaData.put("eventType", this.eventType.name());
            eventJSON.put("metaData", metaData);
        }

        if (properties != null) {
            eventJSON.put("properties", new JSONObject(this.properties));
        }

        return eventJSON;
    }

    public static Event fromJson(String jsonEventString) throws JSONException {
        JSONObject jsonEvent = new JSONObject(jsonEventString);

        Event event = null;
        String name = "";
        EventType eventType = null;
        EventPriority eventPriority = null;
        HashMap<String, Object> properties = null;

        // Returns null for an empty object or for a missing or empty id. Text that is not a JSON
        // object throws JSONException at the parse above instead.
        if (jsonEvent.length() != 0) {
            if (jsonEvent.has("id") && !jsonEvent.getString("id").isEmpty()) {
                String id = jsonEvent.optString("id");
                // optString gives an empty string for absent keys, so parsed events carry ""
                // rather than null in these fields.
                String sessionId = jsonEvent.optString("session_id");
                String externalUserId = jsonEvent.optString("external_user_id");
                String timestamp = jsonEvent.optString("timestamp");
                name = jsonEvent.optString("name");
                // Without metaData, the event gets NORMAL priority and CUSTOM type, unlike the
                // constructor's ANY with no type.
                eventPriority = EventPriority.NORMAL;
                eventType = EventType.CUSTOM;

                JSONObject metaData = jsonEvent.optJSONObject("metaData");

                if (metaData != null) {
                    // valueOf needs each string to match a constant name exactly. toJson writes
                    // both keys, so its own output reads back.
                    eventPriority = EventPriority.valueOf(metaData.optString("priority"));
                    eventType = EventType.valueOf(metaData.optString("eventType"));
                }

                JSONObject eventPropertiesJSON = null;

                if (jsonEvent.optJSONObject("properties") != null) {
                    properties = new HashMap();
                    eventPropertiesJSON = jsonEvent.optJSONObject("properties");
                }

                // converts the whole properties map of JSONObject objects into a Map<String, Object>
                if (eventPropertiesJSON != null) {
                    Iterator propIt = eventPropertiesJSON.keys();

                    while (propIt.hasNext()) {
                        String key = (String) propIt.next();
                        // Values are taken as opt returns them, so nested objects and arrays stay
                        // org.json types.
                        properties.put(key, eventPropertiesJSON.opt(key));
                    }
                }

                event = new Event(name);

                // Private fields are set directly, overwriting the ANY priority the constructor
                // set.
                event.id = id;
                event.sessionId = sessionId;
                event.externalUserId = externalUserId;
                event.timestamp = timestamp;
                event.properties = properties;

                event.priority = eventPriority;
                event.eventType = eventType;
            }
        }

        return event;
    }

    @Override
    public final String toString() {
        // If toJson throws, the error is logged and the default Object string is returned.
        String s = super.toString();

        try {
            s = this.toJson().toString();
        } catch (JSONException error) {
            D360Logger.error("[Event#toString()] Can't properly parse JSON Object."
                    + " Message: " + error.getMessage());
        }

        return s;
    }
}
