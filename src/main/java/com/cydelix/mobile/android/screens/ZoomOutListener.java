/*
 * Animation listener that runs the second stage of the Earth zoom-out: when the first animation
 * ends it sets the earth view's width to the target width, then drops the view down by a set
 * distance in a 500 ms accelerating move. ZoomOutEndListener reports the end of that drop to the
 * activity.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

final class ZoomOutListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;

    /**
     * Must be the layout params of activity.earthView, since changing them only takes effect
     * through the requestLayout below.
     */
    final FrameLayout.LayoutParams layoutParams;

    /**
     * Only its width is read; height and margins are not copied.
     */
    final FrameLayout.LayoutParams targetLayoutParams;

    /**
     * Vertical travel in pixels of the drop; positive moves down.
     */
    final float distance;

    ZoomOutListener(SpinningEarthActivity activity1, FrameLayout.LayoutParams layoutParams1, FrameLayout.LayoutParams layoutparams1, float f)
    {
        activity = activity1;
        layoutParams = layoutParams1;
        targetLayoutParams = layoutparams1;
        distance = f;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Width only: the height is left as it was.
        layoutParams.width = targetLayoutParams.width;
        activity.earthView.requestLayout();
        animation = new TranslateAnimation(0, 0, 0, distance);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500);
        // Links the drop to ZoomOutEndListener, which receives this listener and reads its
        // activity.
        animation.setAnimationListener(new ZoomOutEndListener(this));
        activity.earthView.startAnimation(animation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
