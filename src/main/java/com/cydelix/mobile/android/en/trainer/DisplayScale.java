package com.cydelix.mobile.android.en.trainer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and scales layout sizes with the screen: after init, tablets (smallest
 * width of 600 dp or more) get sizes one and a half times larger.
 */
public final class DisplayScale {
	private static float factor = 1f;

	private DisplayScale() {
	}

	public static void init(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		factor = configuration.smallestScreenWidthDp >= 600 ? 1.5f : 1f;
	}

	public static int scale(int size) {
		return Math.round(size * factor);
	}

	public static int dpToPx(int dp, Context context) {
		return dpToPx((float) dp, context);
	}

	public static int dpToPx(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.round(dp * metrics.density);
	}
}
