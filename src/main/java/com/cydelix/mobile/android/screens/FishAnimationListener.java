/*
 * Hides the fish view once the TranslateAnimation started by SupportSubjectFragment ends, so the
 * view doesn't snap back into sight at its starting position. The repeat and start callbacks do
 * nothing.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;

 final class FishAnimationListener implements Animation.AnimationListener
{

     FishAnimationListener(SupportSubjectFragment supportsubjectfragment, View  view)
    {
        fragment = supportsubjectfragment;
        fishView = view;
    }

    public final void onAnimationEnd(Animation animation)
    {
        fishView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final SupportSubjectFragment fragment;
    final View fishView;

}
