/*
 * Animation listener that sets one view to GONE when its animation ends and ignores start and
 * repeat; it keeps the activity reference without reading it.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

final class HideViewListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;
    final View view;

    HideViewListener(SpinningEarthActivity parent, View view1)
    {
        activity = parent;
        view = view1;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        // GONE removes the view from layout as well as from sight.
        view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
