/*
 * Animation listener that, once the cloud animation ends, stops the four cloud views' animations
 * and removes their shared container from layout. Start and repeat events do nothing.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

import com.cydelix.mobile.android.id.R;

final class CloudsHideListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;

    CloudsHideListener(SpinningEarthActivity parent)
    {
        activity = parent;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Each cloud view may still hold its own animation; clearing them stops further animation
        // work on views that are about to be hidden.
        activity.findViewById(R.id.cloudView0).clearAnimation();
        activity.findViewById(R.id.cloudView1).clearAnimation();
        activity.findViewById(R.id.cloudView2).clearAnimation();
        activity.findViewById(R.id.cloudView3).clearAnimation();
        // GONE, not INVISIBLE, so the container no longer takes space in the layout.
        activity.findViewById(R.id.cloudViews).setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
