/*
 * Animation listener that sets the owning SlideRightListener's next view to VISIBLE when the
 * slide-in begins.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class SlideRightShowListener implements Animation.AnimationListener
{
    final SlideRightListener owner;

    SlideRightShowListener(SlideRightListener slideRightListener)
    {
        owner = slideRightListener;
    }

    public final void onAnimationStart(Animation slideRightAnimation)
    {
        // Making it visible at start lets the slide be seen from its first frame.
        owner.nextView.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animation a)
    {
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
