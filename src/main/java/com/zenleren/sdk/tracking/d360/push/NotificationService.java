/*
 * Builds and posts a system notification for one PushNotification. create first resolves a title,
 * falling back to the app name. It then builds a tap intent: the app's launch intent, or a home
 * intent limited to this package, carrying the push payload as the "d360" extra. Last it picks a
 * small icon through a three-step fallback. The PendingIntent and icon id are also written back
 * onto the PushNotification before posting. A missing title or icon stops the post, and every
 * failure is only logged.
 */
package com.zenleren.sdk.tracking.d360.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenleren.sdk.AppBarProvider;
import com.zenleren.sdk.tracking.d360.push2.PushNotification;
import com.zenleren.sdk.util.ApplicationUtil;
import com.zenleren.sdk.util.D360Logger;
import com.zenleren.sdk.util.RandomUtil;

final class NotificationService {

  private final String logTag = "NotificationService";

  private Context context;

  private AppBarProvider styler = null;

  NotificationService(Context context) {
    this.context = context;
  }

  public final void create(PushNotification pushNotification) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
    ApplicationUtil applicationUtil = new ApplicationUtil(context);

    String title = pushNotification.getTitle();

    // Fall back to the app name when the push has no title
    if (title.isEmpty()) {
      String appName = applicationUtil.getAppName();

      if (appName != null && !appName.isEmpty()) {
        title = appName;
      }
    }

    // This is reached when the push title is empty and the app name is missing or empty as well,
    // and then nothing is posted.
    if (title == null || title.isEmpty()) {
      D360Logger.error("[NotificationService#create] The Notification couldn't be created. No title was found.");
    }

    else {
      mBuilder.setContentTitle(title);
      mBuilder.setContentText(pushNotification.getBody());

      PendingIntent contentIntent = null;

      Intent viewIntent = null;
      PackageManager packageManager = context.getPackageManager();

      // Without a PackageManager no tap intent is built, and the notification is posted with a
      // null content intent.
      if (packageManager != null) {
        viewIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (viewIntent == null) {
          viewIntent = new Intent(Intent.ACTION_MAIN);
          viewIntent.addCategory(Intent.CATEGORY_HOME);
          viewIntent.setPackage(context.getPackageName());
        }

        if (pushNotification.getPayload() != null) {
          viewIntent.putExtra("d360", pushNotification.getPayload().toString());
        }

        // NEW_TASK is needed to start an activity from a non-activity context. On API 11 and later
        // CLEAR_TASK also clears the existing task, while older versions use CLEAR_TOP.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
          viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
      }

      if (viewIntent != null) {
        // A random request code keeps the PendingIntents of different notifications from matching
        // each other. FLAG_CANCEL_CURRENT replaces any matching one, so the new extras are used.
        contentIntent = PendingIntent.getActivity(
            context,
            RandomUtil.nextRandomId(),
            viewIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        );
      }

      pushNotification.setContentIntent(contentIntent);
      mBuilder.setContentIntent(contentIntent);

      int iconId = applicationUtil.getDrawableId(pushNotification.getIcon());

      // Ids of zero or below count as not found. The named icon is tried first, then the manifest
      // notification icon, then the app icon.
      if (iconId <= 0) {
        D360Logger.warning("[NotificationService#create] Could not find icon for name: " + pushNotification.getIcon());
        iconId = applicationUtil.getNotificationIconId();

        if (iconId <= 0) {
          D360Logger.warning("[NotificationService#create] Could not find default icon from the app's manifest.");
          iconId = applicationUtil.getAppIconId();
        }
      }

      if (iconId <= 0) {
        D360Logger.error("[NotificationService#create] Could not find any icon for the notification. The notification will not be displayed.");
      }

      else {
        pushNotification.setFlags(iconId);
        mBuilder.setSmallIcon(iconId);
        mBuilder.setAutoCancel(true);

        NotificationCompat.Builder appbarBuilder = null;
        if (styler != null)
          appbarBuilder = styler.getAppBar();
        NotificationCompat.Builder builder = (appbarBuilder != null) ?
            appbarBuilder : mBuilder;

        NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification notification = builder.build();

        try {
          // Posting with the id of a notification that is still shown replaces it instead of
          // adding a second one.
          notificationManager.notify(pushNotification.getId(), notification);
          D360Logger.info("[NotificationService#create()] Displaying the notification: " + notification.toString());
        }

        catch (IllegalArgumentException e) {
          D360Logger.error("[NotificationService#create()] Can't display the notification. Message: " + e.getMessage());
        }
      }
    }
  }
}
