package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.screens.DeviceUtilKt;

public final class CrashlyticsPrefs {
	/**
	 * Saves a value to the "CrashlyticsValues" shared preferences, using the
	 * application context if no context is given.
	 */
	public static void saveValue(String name, String value, Context context) {
		
		if (context == null) {
			// A null context falls back to the application context.
			context = DeviceUtilKt.appContext;
		}
		
		String PLATFORM_PREFS = "CrashlyticsValues";
		SharedPreferences prefs = context.getSharedPreferences(PLATFORM_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(name, value);
		// commit() writes synchronously; its boolean result is ignored.
		ed.commit();
	}

}
