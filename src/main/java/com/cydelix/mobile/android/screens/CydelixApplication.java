/*
 * Runs once per app process before any activity is created. It stores the application context in
 * static holders, sets up reporting and analytics objects, picks an image cache quality from the
 * screen size, and starts AppInitTask. Finally it initializes the rate-us library and records an
 * app start event.
 */
package com.cydelix.mobile.android.screens;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import b.a.a.a.f;

import com.b.a.a_2;
import com.b.a.b_2;
import com.b.a.c.an;
import com.b.a.c.as;
import com.cydelix.android.rateus.library.CydelixRate;
import com.cydelix.android.rateus.library.EventType;
import com.cydelix.android.rateus.library.RateEvent;
import com.cydelix.mobile.android.en.analytics.AdjustLifecycleCallbacks;
import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.ImageCache;
import com.google.android.gms.analytics.d;

public class CydelixApplication extends Application {

	/**
	 * Set in onCreate and read by CydelixAppStartPage when the logo is tapped.
	 */
	public static com.google.android.gms.analytics.j tracker;
	public static d googleAnalytics;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both context holders are set before the first UserPreferences.getInstance call below.
		DeviceUtilKt.appContext = getApplicationContext();
		UserPreferences.appContext = getApplicationContext();

		an crashlyticsKit = new as()
				.a(false)
				.a();

		f.a(this, new b_2()
				.a(crashlyticsKit)
				.a());

		// The stored uuid is passed on only when one exists.
		String uuid = UserPreferences.getInstance().getCydelixUuid();
		if (uuid != null) {
			a_2.d().c.a(uuid);
		}
		// The mic preference is passed on as the value ON or OFF under the key SpeechRec.
		a_2.d().c.a("SpeechRec", (UserPreferences.getInstance().isMicEnabled()) ? "ON" : "OFF");

		// image cache quality depends on the larger screen dimension
		final Context context = getApplicationContext();
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Quality depends on the larger screen dimension. For example, 720x1280 gives 1280 and
		// high. 320x480 gives 480, which is not below 480, so it stays medium. 240x320 gives low.
		String quality = "medium";
		if (Math.max(metrics.widthPixels, metrics.heightPixels) > 800)
			quality = "high";
		else if (Math.max(metrics.widthPixels, metrics.heightPixels) < 480)
			quality = "low";
		ImageCache.init(context, quality);
        googleAnalytics = d.a(this);
		googleAnalytics.a(1800);
		tracker = googleAnalytics.a("UA-00000000-0");

		AnalyticsTracker.initialize(this);
		registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

		AppInitTask.start(getApplicationContext());

		// init has to run first, because addEvent only logs a warning while no instance exists.
		// The start event is then queued on the library's executor on every process start.
		CydelixRate.init(this);
		CydelixRate.addEvent(new RateEvent(EventType.APP_STATE,"Cydelix app start"));
	}
}
