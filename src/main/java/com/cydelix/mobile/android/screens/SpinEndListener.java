package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

/**
 * When the spin ends, calls onSpinEnd on the activity. Start and repeat events are ignored.
 */
final class SpinEndListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;

    SpinEndListener(SpinningEarthActivity parent)
    {
        activity = parent;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        SpinningEarthActivity.onSpinEnd(activity);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
