/*
 * Assembles one upload body from app info, device info and a list of events. They are emitted as
 * "environment", "device" and an "events" array in list order. All three must be set before
 * toJson, which uses them without null checks.
 */
package com.zenleren.sdk.tracking.d360.payload;

import java.util.ArrayList;

import com.zenleren.sdk.tracking.event.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class TrackingPayload
{
  private AppInfo appInfo;

  private DeviceInfo deviceInfo;

  private ArrayList<Event> events;

  public final TrackingPayload setAppInfo(final AppInfo $info)
  {
    appInfo = $info;
    return this;
  }

  public final TrackingPayload setDeviceInfo(final DeviceInfo $info)
  {
    deviceInfo = $info;
    return this;
  }

  public final ArrayList<Event> getEvents()
  {
    return events;
  }

  public final TrackingPayload setEvents(final ArrayList<Event> $events)
  {
    events = $events;
    return this;
  }

  public final JSONObject toJson() throws JSONException
  {
    final JSONObject self = new JSONObject();
    self.put("environment", appInfo.toJson());
    self.put("device", deviceInfo.toJson());

    final JSONArray eventsArray = new JSONArray();

    for (final Event event : events)
    {
      final JSONObject eventObject = event.toJson();
      // Each event's "metaData" entry is stripped before the event is added. An empty list gives
      // an empty array.
      if (eventObject.has("metaData"))
      {
        eventObject.remove("metaData");
      }
      eventsArray.put(eventObject);
    }

    self.put("events", eventsArray);
    return self;
  }
}
