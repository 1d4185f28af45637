/*
 * Animation listener that sets the owning SlideLeftListener's next view to VISIBLE when the
 * slide-in begins.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class SlideLeftShowListener implements Animation.AnimationListener
{
    final SlideLeftListener owner;

    SlideLeftShowListener(SlideLeftListener slideLeftListener)
    {
        owner = slideLeftListener;
    }

    public final void onAnimationStart(Animation slideLeftAnimation)
    {
        // Set at start, not end, so the view is visible while it slides.
        owner.nextView.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animation a)
    {
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
