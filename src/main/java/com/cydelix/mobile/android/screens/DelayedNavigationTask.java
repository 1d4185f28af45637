/*
 * Runnable bound to a start page that animates the start button only when the page reports no
 * transition in progress at run time.
 */
package com.cydelix.mobile.android.screens;

final class DelayedNavigationTask implements Runnable {
	final CydelixAppStartPage startPage;

	DelayedNavigationTask(CydelixAppStartPage sp) {
		startPage = sp;
	}

	@Override
	public final void run() {
		if (!startPage.transitionInProgress) {
			startPage.animateStartButton();
		}
	}
}
