/*
 * Animation listener that chains a horizontal page change: when the outgoing view's animation ends
 * it hides that view and slides the next view in from offset pixels to the right over 300 ms.
 * SlideLeftShowListener makes the next view visible as that slide starts.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideLeftListener implements Animation.AnimationListener
{
	final SpinningEarthActivity activity;
	final View view;
	/**
	 * Start x of the incoming view in pixels; positive places it to the right.
	 */
	final int offset;
	final View nextView;

    SlideLeftListener(SpinningEarthActivity parent, View view1, int offset1, View view2)
    {
        activity = parent;
        view = view1;
        offset = offset1;
        nextView = view2;
    }

    public final void onAnimationStart(Animation a)
    {
    }

    public final void onAnimationEnd(Animation slideLeftAnimation)
    {
        // Hidden first so both views never show at rest together.
        view.setVisibility(View.GONE);
        // From x = offset to 0: with offset 480 the next view starts 480 px right of its place and
        // ends there.
        slideLeftAnimation = new TranslateAnimation(offset, 0, 0, 0);
        slideLeftAnimation.setDuration(300);
        slideLeftAnimation.setAnimationListener(new SlideLeftShowListener(this));
        nextView.startAnimation(slideLeftAnimation);
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
