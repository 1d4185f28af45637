/*
 * Reads the host app's label, icon ids and integer manifest meta-data from an ApplicationInfo
 * fetched once, with meta-data, in the constructor. If the package lookup fails, applicationInfo
 * stays null and the icon and meta-data getters return 0.
 */
package com.zenleren.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ApplicationUtil {

    private final PackageManager packageManager;
    private final Context context;
    private ApplicationInfo applicationInfo;

    public ApplicationUtil(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        try {
            this.applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            D360Logger.error("[ApplicationUtil] " + e.getMessage());
        }
    }

    public final String getAppName() {
        String applicationName = null;

        // Falls back to nonLocalizedLabel only when the package manager returns no label.
        if (null != this.packageManager.getApplicationLabel(this.applicationInfo)) {
            applicationName = this.packageManager.getApplicationLabel(this.applicationInfo).toString();
        }
        else if (null != this.applicationInfo && null != this.applicationInfo.nonLocalizedLabel) {
            applicationName = this.applicationInfo.nonLocalizedLabel.toString();
        }

        return applicationName;
    }

    public final int getDrawableId(String resourceName)	{
        // Returns 0 for a null name, and getIdentifier also returns 0 when no drawable of that
        // name exists in the app package.
        return null == resourceName ? 0 : this.context.getResources().getIdentifier(resourceName, "drawable", this.context.getPackageName());
    }

    public final int getNotificationIconId() {

        int     notificationIconId  = 0;
        String  iconKeyD360         = "com.zenleren.sdk.notification_icon";
        String  iconKeyGcm          = "com.google.firebase.messaging.default_notification_icon";

        // The SDK's own meta-data key wins; the Firebase messaging default icon key is read only
        // when the first gives 0 or less, and a missing key reads as 0 from Bundle.getInt.
        notificationIconId = this.getMetaDataInt(iconKeyD360);
        if (notificationIconId <= 0) {
            notificationIconId = this.getMetaDataInt(iconKeyGcm);
        }

        return notificationIconId;
    }

    public final int getAppIconId() {
        return null == this.applicationInfo ? 0 : this.applicationInfo.icon;
    }

    private int getMetaDataInt(String key) {
        return null != this.applicationInfo && null != this.applicationInfo.metaData ? this.applicationInfo.metaData.getInt(key) : 0;
    }
}
