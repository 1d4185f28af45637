/*
 * Schedules and shows a local reminder notification. scheduleNotification sets a one-shot alarm 24
 * hours ahead, whose broadcast returns to onReceive carrying the title, the message and a
 * notification id. When local notifications are enabled in user preferences, onReceive builds a
 * notification that opens the start page when tapped. Swiping it away triggers
 * DismissNotificationReceiver, and both intents carry the same id for analytics.
 */
package com.cydelix.mobile.android.screens;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.id.R;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {

	/**
	 * Package-private so DismissNotificationReceiver reads the id under the same key; the start
	 * page also receives it through the content intent.
	 */
	static final String INTENT_ID_EXTRA = "cydelix_notification_id";
	private final static String INTENT_MESSAGE_EXTRA = "alarm_message";
	private final static String INTENT_SENDER_EXTRA = "alarm_sender";

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (UserPreferences.getInstance().isLocalNotificationsEnabled()) {
			try {
				String title = intent.getStringExtra(INTENT_SENDER_EXTRA);
				String text = intent.getStringExtra(INTENT_MESSAGE_EXTRA);
				final Bitmap largeIcon;
				// Lollipop and later get no large icon; older versions show the decoded logo
				// bitmap.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					largeIcon = null;
				} else {
					largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_cydelix);
				}
				int msgId = intent.getIntExtra(INTENT_ID_EXTRA, 0);

				Intent contentIntent = new Intent(context, CydelixAppStartPage.class);
				contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				contentIntent.putExtra("CydelixAppStartPage.startFromNotification", true);
				contentIntent.putExtra(INTENT_ID_EXTRA, msgId);

				// Request code 0 with FLAG_UPDATE_CURRENT means each new notification reuses the
				// earlier pending intent and replaces its extras with the current id.
				PendingIntent im = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Intent dismissIntent = new Intent(context,  DismissNotificationReceiver.class);
				dismissIntent.putExtra(INTENT_ID_EXTRA, msgId);
				PendingIntent deleteIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder builder =
						new NotificationCompat.Builder(context);

				Notification noti = builder.setLargeIcon(largeIcon)
						.setSmallIcon(R.drawable.statusbar_icon_white)
						.setContentTitle(title)
						.setContentText(text)
						.setContentIntent(im)
						.setDeleteIntent(deleteIntent)
						.setAutoCancel(true)
						.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
						.build();
				final NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// The fixed notify id 1 makes each new notification replace the previous one,
				// whatever msgId says; msgId goes only to the intents and to analytics.
				manager.notify(1, noti);
				TrackerEvents.logLocalNotificationAction("mobile:local_notification:shown", msgId);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}

		}
	}

	public static void scheduleNotification(Activity activity) {
		String nick = UserPreferences.getInstance().getUserNick();
		String text = LanguageManager.getString(activity, activity.getString(R.string.local_notification_text_1));
		// Id 1 goes with the generic text; when a non-empty nickname is stored, the personalised
		// text containing the nickname is used and the id becomes 2.
		int notificationId = 1;

		if (nick != null && nick.length() > 0) {
			text = LanguageManager.getString(activity, activity.getString(R.string.local_notification_text_2, nick));
			notificationId = 2;
		}

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR_OF_DAY, 24);

		Resources res = activity.getResources();
		// Request code 0 with FLAG_UPDATE_CURRENT matches the same pending intent on every call,
		// so rescheduling replaces the earlier alarm and its extras instead of adding a second
		// one.
		PendingIntent pintent = PendingIntent.getBroadcast(activity, 0,
				new Intent(activity, LocalNotificationReceiver.class)
						.putExtra(INTENT_MESSAGE_EXTRA, text)
						.putExtra(INTENT_SENDER_EXTRA, res.getString(R.string.local_notification_title))
						.putExtra(INTENT_ID_EXTRA, notificationId),
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; the broadcast is delivered once the device is awake after
		// the 24-hour mark.
		alarm.set(AlarmManager.RTC, cal.getTimeInMillis(), pintent);
	}

}
