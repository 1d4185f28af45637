/*
 * Holds a snapshot of device, locale, network, battery, carrier and notification state.
 * DeviceInfoFactory in the same package fills it field by field, and toJson renders it as the
 * "device" JSON of a tracking payload.
 */
package com.zenleren.sdk.tracking.d360.payload;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class DeviceInfo
{
  String advertisingId;

  /**
   * Boxed, so a null value drops the ifa_tracking_enabled key from the JSON.
   */
  Boolean ifaTrackingEnabled;

  String manufacturer;

  String model;

  String batteryLevel;

  String carrierName;

  String carrierCountry;

  String locale;

  String timeZone;

  String osName;

  String osVersion;

  String networkConnectionType;

  boolean notificationRegistered;

  byte notificationTypes;

  int screenHeight;

  int screenWidth;

  int batteryCharging;

  DeviceInfo()
  {
  }

  /**
   * Null strings drop their keys under org.json, while primitives are always written. The carrier
   * fields are added only when non-empty, so an empty carrier name leaves no key either.
   */
  public final JSONObject toJson() throws JSONException
  {
    final JSONObject json = new JSONObject();
    json.put("locale", this.locale);
    json.put("time_zone", this.timeZone);
    json.put("manufacturer", this.manufacturer);
    json.put("model", this.model);
    json.put("os_version", this.osVersion);
    json.put("os_name", this.osName);
    json.put("network_connection_type", this.networkConnectionType);
    json.put("ifa", this.advertisingId);
    json.put("ifa_tracking_enabled", this.ifaTrackingEnabled);
    json.put("notification_registered", this.notificationRegistered);
    json.put("notification_types", this.notificationTypes);
    json.put("battery_charging", this.batteryCharging);
    json.put("battery_level", this.batteryLevel);
    json.put("w", this.screenWidth);
    json.put("h", this.screenHeight);
    if (carrierCountry != null && !carrierCountry.isEmpty())
    {
      json.put("carrier_country", this.carrierCountry);
    }
    if (carrierName != null && !carrierName.isEmpty())
    {
      json.put("carrier_name", this.carrierName);
    }
    return json;
  }
}
