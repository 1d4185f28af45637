package com.cydelix.mobile.android.screens;

// Maps the ordinal values of the enum type LoginType to switch case indices
final class LoginTypeOrdinals {
	/**
	 * Indexed by LoginType ordinal. Entries never set stay 0, which matches no case.
	 */
	static final int[]	switchMap = new int[LoginType.values().length];

	static {
		try {
			// Catching NoSuchFieldError keeps the class loadable if a constant is missing at
			// runtime.
			switchMap[LoginType.FACEBOOK.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			switchMap[LoginType.GOOGLEPLUS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			switchMap[LoginType.NORMAL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
