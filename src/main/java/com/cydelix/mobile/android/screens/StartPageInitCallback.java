/*
 * When the `InitCallback` reports ready, the bound start page routes according to its intent.
 */
package com.cydelix.mobile.android.screens;

final class StartPageInitCallback implements InitCallback {
	final CydelixAppStartPage startPage;

	StartPageInitCallback(CydelixAppStartPage sp) {
		startPage = sp;
	}

	@Override
	public final void onReady() {
		startPage.routeFromIntent();
	}
}
