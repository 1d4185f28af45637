/*
 * Animation listener that sets one view to GONE when the animation it is attached to ends; start
 * and repeat are ignored. The activity reference is stored but not read here.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterAnimListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;
    final View view;

    HideAfterAnimListener(SpinningEarthActivity parent, View view1)
    {
        activity = parent;
        view = view1;
    }


    public final void onAnimationStart(Animation a)
    {
    }

    public final void onAnimationEnd(Animation a)
    {
        // Hiding only at the end lets the animation play fully on a visible view first.
        view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
