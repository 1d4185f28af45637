/*
 * Fills an AppInfo from the running app: the package name as store id, the app id from the
 * tracking configuration, the instance id from AppInstanceIdHelper, version name and code from the
 * PackageManager, and a fixed SDK version. Context and helper are used without null checks, so
 * both must be non-null.
 */
package com.zenleren.sdk.tracking.d360.payload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenleren.sdk.tracking.TrackingConfig;
import com.zenleren.sdk.tracking.d360.AppInstanceIdHelper;

public final class AppInfoProvider
{
  private Context context;

  private TrackingConfig sdkInfo;

  private AppInstanceIdHelper d360Config;

  public AppInfoProvider(final Context $context, final TrackingConfig $info, final AppInstanceIdHelper $config)
  {
    context = $context;
    sdkInfo = $info;
    d360Config = $config;
  }

  public final AppInfo build()
  {
    final AppInfo appInfo = new AppInfo();
    // Any missing link in the config chain gives a null app id, which AppInfo.toJson then omits.
    final String appId = sdkInfo == null || sdkInfo.getSdk() == null || sdkInfo.getSdk().getAppId() == null ? null : sdkInfo.getSdk().getAppId();
    appInfo
      .setAppStoreId(context.getPackageName())
      .setAppId(appId)
      .setAppInstanceId(d360Config.getAppInstanceId())
      .setAppVersion(getPackageInfo(context) != null ? getPackageInfo(context).versionName : "")
      .setAppBuild(getPackageInfo(context) != null ? getPackageInfo(context).versionCode : 0)
      .setSdkVersion("3.2.3");

    return appInfo;
  }

  /**
   * Returns null when the package isn't found; build then uses an empty version name and build 0.
   */
  private static PackageInfo getPackageInfo(final Context context)
  {
    PackageInfo info = null;
    try
    {
      info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return info;
  }
}
