/*
 * Animation listener that sets the owning SlideUpListener's view to VISIBLE when its slide-up
 * starts.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class SlideUpShowListener implements Animation.AnimationListener
{
    final SlideUpListener owner;

    SlideUpShowListener(SlideUpListener slideUpListener)
    {
        owner = slideUpListener;
    }

    public final void onAnimationStart(Animation animation)
    {
        // View reference comes from the owner that started the animation.
        owner.view.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
