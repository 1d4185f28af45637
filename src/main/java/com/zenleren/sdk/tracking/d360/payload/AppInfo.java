/*
 * Collects app and SDK identifiers through chainable setters and serializes them with snake_case
 * keys. TrackingPayload places the result under "environment".
 */
package com.zenleren.sdk.tracking.d360.payload;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class AppInfo
{
  private String sdkVersion, appVersion, appStoreId, appId, appInstanceId;

  private int appBuild;

  public final AppInfo setAppId(final String $appId)
  {
    appId = $appId;
    return this;
  }

  public final AppInfo setAppBuild(final int $appBuild)
  {
    appBuild = $appBuild;
    return this;
  }

  public final AppInfo setSdkVersion(final String $sdkVersion)
  {
    sdkVersion = $sdkVersion;
    return this;
  }

  public final AppInfo setAppVersion(final String $appVersion)
  {
    appVersion = $appVersion;
    return this;
  }

  public final AppInfo setAppStoreId(final String $appStoreId)
  {
    appStoreId = $appStoreId;
    return this;
  }

  public final AppInfo setAppInstanceId(final String $appInstanceId)
  {
    appInstanceId = $appInstanceId;
    return this;
  }

  /**
   * org.json drops a key whose value is null, so unset strings are left out. app_build is always
   * written and is 0 when never set; for example, setAppBuild(42) alone gives {"app_build":42}.
   */
  public final JSONObject toJson() throws JSONException
  {
    final JSONObject json = new JSONObject();
    json.put("sdk_version", sdkVersion);
    json.put("app_version", appVersion);
    json.put("app_build", appBuild);
    json.put("app_store_id", appStoreId);
    json.put("app_id", appId);
    json.put("app_instance_id", appInstanceId);
    return json;
  }
}
