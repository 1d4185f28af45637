package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class
// hide the view when the animation ends
HideViewAnimationListener implements android.view.animation.Animation.AnimationListener
{
        final CydelixLoginActivity activity;
        final View view;

	HideViewAnimationListener(CydelixLoginActivity a1, View v1)
	{
		super();
		activity = a1;
		view = v1;
	}

	public final void onAnimationStart(Animation animation)
	{
	}

	/**
	 * GONE is set only after the animation ends, so the view stays on screen while it animates
	 * and then takes no space.
	 */
	public final void onAnimationEnd(Animation animation)
	{
		view.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}
}
