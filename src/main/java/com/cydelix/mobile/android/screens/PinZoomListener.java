/*
 * Animation listener that, after the pin's fade-out ends, shrinks the pin image and its container
 * by a scale factor and then drops the container down by a set distance. Layout params are changed
 * in place and requestLayout applies them; the drop is a 500 ms accelerating TranslateAnimation on
 * the activity's pinView.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.cydelix.mobile.android.id.R;

final class PinZoomListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;
    /**
     * Multiplier for sizes and margins; values below 1 shrink, e.g. 0.5 halves.
     */
    final float scale;
    /**
     * Vertical travel in pixels of the final drop; positive moves down.
     */
    final float distance;

    PinZoomListener(SpinningEarthActivity parent, float scale1, float f)
    {
        activity = parent;
        scale = scale1;
        distance = f;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation pinFadeoutAnimation)
    {
        // The pin's parent must be a FrameLayout, or the cast below fails.
        View pin = activity.findViewById(R.id.pinViewPin);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) pin.getLayoutParams();
        FrameLayout.LayoutParams pinLayout = (FrameLayout.LayoutParams) activity.pinView.getLayoutParams();
        layout.width = (int)(layout.width * scale);
        layout.height = (int)(layout.height * scale);
        // Scaling the top margin as well keeps the pin in the same place relative to its shrunken
        // container.
        layout.topMargin = (int)(layout.topMargin * scale);
        pin.requestLayout();
        // Uses the height before it is scaled on the next lines, so the shrunken box stays
        // vertically centred in the old space: height 200, scale 0.5 gives margin (200 × 0.5) / 2
        // = 50, then height becomes 100.
        pinLayout.topMargin = (int)((pinLayout.height * (1.0F - scale)) / 2.0F);
        pinLayout.width = (int)(pinLayout.width * scale);
        pinLayout.height = (int)(pinLayout.height * scale);
        activity.pinView.requestLayout();
        // Reuses the parameter variable for a new animation from y offset 0 to distance, with no
        // listener attached.
        pinFadeoutAnimation = new TranslateAnimation(0, 0, 0, distance);
        pinFadeoutAnimation.setInterpolator(new AccelerateInterpolator());
        pinFadeoutAnimation.setDuration(500);
        activity.pinView.startAnimation(pinFadeoutAnimation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
