/*
 * Animation listener bound to a start page; when the animation ends it opens onboarding on that
 * page, and start and repeat events are ignored.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

final class StartPageAnimationListener implements Animation.AnimationListener {

	final CydelixAppStartPage startPage;

	StartPageAnimationListener(CydelixAppStartPage sp) {
		startPage = sp;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// nop
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		startPage.openOnboarding();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nop
	}
}
