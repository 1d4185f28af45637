package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class
// change visibility after animation
CydelixLoginFadeListener implements android.view.animation.Animation.AnimationListener
{
    final CydelixLoginActivity activity;
    final View hiddenView;
    final View shownView;

    CydelixLoginFadeListener(CydelixLoginActivity a1, View v1, View v2)
    {
            super();
            activity = a1;
            hiddenView = v1;
            shownView = v2;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    /**
     * Runs when the fade-out ends. The hidden view goes GONE, then the shown view becomes
     * VISIBLE and fades in over 300 ms.
     */
    public final void onAnimationEnd(Animation animation)
    {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(300L);
        shownView.startAnimation(fadeIn);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
