/*
 * Builds a fresh DeviceInfo on each build call by reading the default locale and time zone, Build
 * constants, and helper utilities for network, advertising id, battery, display and carrier. The
 * optional PreferenceStore decides only whether a push token counts as registered; without it,
 * notificationRegistered stays false.
 */
package com.zenleren.sdk.tracking.d360.payload;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zenleren.sdk.storage.PreferenceStore;
import com.zenleren.sdk.util.AdvertisingIdUtil;
import com.zenleren.sdk.util.BatteryUtil;
import com.zenleren.sdk.util.DisplayUtil;
import com.zenleren.sdk.util.NetworkUtil;
import com.zenleren.sdk.util.TelephonyUtil;

import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfoFactory
{
  private final Context context;

  private PreferenceStore preferenceStore;

  /**
   * Reached only through the public constructor, which also sets the store.
   */
  @SuppressWarnings("unused")
  private DeviceInfoFactory(final Context $context)
  {
    context = $context;
  }

  public DeviceInfoFactory(final Context $context, final PreferenceStore $store)
  {
    this($context);
    preferenceStore = $store;
  }

  public final DeviceInfo build()
  {
    // Language and country are joined by an underscore: "en" and "US" give "en_US", and an empty
    // country gives "en_".
    final String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    final BatteryUtil battery = new BatteryUtil(context);
    final DisplayUtil display = new DisplayUtil(context);
    final TelephonyUtil mobileCarrier = new TelephonyUtil(context);

    final DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.locale = locale;
    deviceInfo.timeZone = TimeZone.getDefault().getID();
    deviceInfo.manufacturer = Build.MANUFACTURER;
    // Lower-cased so the reported type uses one case whatever NetworkUtil returns.
    deviceInfo.networkConnectionType = NetworkUtil.getConnectionType(context).toLowerCase();
    deviceInfo.osName = "Android";
    deviceInfo.osVersion = Build.VERSION.RELEASE;
    deviceInfo.model = Build.MODEL;
    deviceInfo.advertisingId = AdvertisingIdUtil.getAdvertisingId(context);
    deviceInfo.ifaTrackingEnabled = AdvertisingIdUtil.isAdTrackingEnabled(context);
    // Stores 7 when the system reports notifications enabled and 0 otherwise.
    deviceInfo.notificationTypes = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled() ? (byte) 7 : 0;
    deviceInfo.batteryLevel = battery.getBatteryLevel();
    deviceInfo.batteryCharging = battery.getBatteryStatus();
    deviceInfo.screenWidth = display.getWidth();
    deviceInfo.screenHeight = display.getHeight();
    deviceInfo.carrierCountry = mobileCarrier.getSimCountryIso();
    deviceInfo.carrierName = mobileCarrier.getSimOperatorName();
    //noinspection ConstantConditions
    if (this.preferenceStore != null)
    {
      // Registered means a non-null value is stored under "PushToken".
      deviceInfo.notificationRegistered = this.preferenceStore.getString("PushToken") != null;
    }
    return deviceInfo;
  }
}
