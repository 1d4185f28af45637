package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

final class ZoomOutEndListener implements Animation.AnimationListener
{
    final ZoomOutListener owner;

    ZoomOutEndListener(ZoomOutListener zoomOutListener)
    {
        owner = zoomOutListener;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Runs only after the drop ends, so onZoomOutEnd follows both the zoom and the drop.
        SpinningEarthActivity.onZoomOutEnd(owner.activity);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
