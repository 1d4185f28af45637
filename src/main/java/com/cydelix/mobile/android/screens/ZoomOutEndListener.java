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
        // Runs only after the drop ends, so access$1200 follows both the zoom and the drop.
        SpinningEarthActivity.access$1200(owner.activity);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
