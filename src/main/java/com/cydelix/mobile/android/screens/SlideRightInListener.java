/*
 * Animation listener that sets the owning SlideRightOutListener's next view to VISIBLE when the
 * slide-in begins.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class SlideRightInListener implements Animation.AnimationListener
{
    final SlideRightOutListener owner;

    SlideRightInListener(SlideRightOutListener slideRightOutListener)
    {
        owner = slideRightOutListener;
    }

    public final void onAnimationStart(Animation a)
    {
    	// Done at start so the incoming view is seen throughout its slide.
    	owner.nextView.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animation a)
    {
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
