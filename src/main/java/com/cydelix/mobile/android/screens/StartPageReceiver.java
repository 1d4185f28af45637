/*
 * Holds the start page given at construction. On receive, that activity, not the receiver's
 * `Context`, is used to build the explicit intent, start the next activity and then finish itself.
 */
package com.cydelix.mobile.android.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any received broadcast, whatever its action, opens CydelixMobileAndroidActivity and finishes the
 * start page.
 */
final class StartPageReceiver extends BroadcastReceiver {
	final CydelixAppStartPage startPage;

	StartPageReceiver(CydelixAppStartPage sp) {
		startPage = sp;
	}

	@Override
	public final void onReceive(Context ctx, Intent intentIsSame) {
		new StringBuilder("received event: ").append(intentIsSame.getAction());
		Intent startIntent = new Intent();
		startIntent.setClass(startPage, CydelixMobileAndroidActivity.class);
		startPage.startActivity(startIntent);
		// `finish()` runs after `startActivity`, so the start page leaves its task once the next
		// activity has been requested.
		startPage.finish();
	}
}
