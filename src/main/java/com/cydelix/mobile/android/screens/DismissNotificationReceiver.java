/*
 * Records in analytics that the user dismissed a local notification, using the id carried in the
 * broadcast; a missing id reads as 0, and a tracking exception is reported instead of escaping
 * onReceive.
 */
package com.cydelix.mobile.android.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.util.ErrorReporter;

public class DismissNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int notificationId = intent.getIntExtra(LocalNotificationReceiver.INTENT_ID_EXTRA, 0);
		try {
			TrackerEvents.logLocalNotificationAction("mobile:local_notification:dismissed", notificationId);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

}
