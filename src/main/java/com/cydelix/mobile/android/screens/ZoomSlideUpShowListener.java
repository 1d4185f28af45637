/*
 * Animation listener that sets the owning ZoomSlideUpListener's view to VISIBLE when the slide-up
 * starts.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class ZoomSlideUpShowListener implements Animation.AnimationListener
{
    final ZoomSlideUpListener owner;

    ZoomSlideUpShowListener(ZoomSlideUpListener zoomSlideUpListener)
    {
        owner = zoomSlideUpListener;
    }

    public final void onAnimationStart(Animation translateAnimation)
    {
        // Made visible at start so the view can be seen while it rises.
        owner.view.setVisibility(View.VISIBLE);
    }

    public final void onAnimationEnd(Animation a)
    {
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
