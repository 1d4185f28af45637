/*
 * Base for handlers that react to the HTTP response of a sent event: each subclass implements
 * handle, and the shared static parseEventResponse turns the JSON body into an EventBuilder for
 * that event. It scans the "events_status" array for the entry whose "id" equals the event id and
 * maps that entry through createEventResponse. An event with no entry counts as "success". The
 * result is null when an input is missing, the body is not valid JSON of the expected shape, or
 * the matched entry lacks an id or status.
 */
package com.zenleren.sdk.tracking.d360.response;

import com.zenleren.sdk.tracking.d360.http.HttpResponse2;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.tracking.event.EventBuilder;
import com.zenleren.sdk.tracking.event.EventMetadata;
import com.zenleren.sdk.util.D360Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {

    public abstract void handle(HttpResponse2 response, Event event);

	protected static EventBuilder parseEventResponse(Event event, HttpResponse2 response) {
        // Missing input gives null, so callers must handle a null builder.
        if (event == null || response == null || response.getContent() == null) {
            return null;
        }
        EventBuilder eventBuilder = null;

		try {
			String jsonString = new String(response.getContent());
			JSONObject json = new JSONObject(jsonString);
			boolean hasMatch = false;

			// try to get the key 'events_status'
			if (json.has("events_status")) {
				JSONArray eventStatusArray = json.getJSONArray("events_status");
				JSONObject eventStatus;

				for (int i = 0; i < eventStatusArray.length(); i++) {
					eventStatus = eventStatusArray.getJSONObject(i);

					// look for the status entry of the given event
					if (eventStatus.optString("id") != null && eventStatus.optString("id").equals(event.getId())) {
						// Only the first entry with a matching id is used.
						hasMatch = true;
						eventBuilder = createEventResponse(eventStatus);
						break;
					}
				}
			}

			// Reached when the "events_status" key is absent or no id matches; for example, the
			// body {"events_status":[]} for event "abc" yields name "abc" and value "success".
			if (!hasMatch) {
				D360Logger
						.debug("[AbstractEventResponseParser#createEventResponseForEvent()] The event \""
								+ event.getId() + "\" has no match in the response. Is now considered Success.");
				eventBuilder = new EventBuilder().setName(event.getId()).setValue("success");
			}
		} catch (JSONException e) {
			// The builder stays null here, because every throwing call comes before it is
			// assigned.
			D360Logger.error("[AbstractEventResponseParser#createEventResponseForEvent()] Error "
					+ "while parsing JSON object. Message: " + e.getMessage());
		}

		return eventBuilder;
	}

	private static EventBuilder createEventResponse(JSONObject response) {
		EventBuilder eventBuilder = null;

		// An entry without a non-empty id and status gives null, and parseEventResponse returns
		// that null even though a match was found.
		if (response != null && !response.optString("id").isEmpty() && !response.optString("status").isEmpty()) {
			// map the json key values to pojo attributes
			eventBuilder = new EventBuilder();
			eventBuilder.setName(response.optString("id"));
			eventBuilder.setValue(response.optString("status"));

			// try to gather the event meta data (important for a "register"
			// event response)
			if (response.optJSONObject("registration_data") != null) {
				JSONObject data = response.optJSONObject("registration_data");

				EventMetadata eventMetadata = null;
				// The metadata key holds api_token and the value holds device_id; if either is
				// empty, the metadata is set to null.
				if (data != null && !data.optString("api_token").isEmpty() && !data.optString("device_id").isEmpty()) {
					eventMetadata = new EventMetadata();
					eventMetadata.setKey(data.optString("api_token"));
					eventMetadata.setValue(data.optString("device_id"));
				}
				eventBuilder.setMetadata(eventMetadata);
			}
		}

		return eventBuilder;
	}

}
