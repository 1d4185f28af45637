/*
 * Swaps two views once a fade ends: the animation this listens to finishes, the first view is
 * taken out of layout with GONE, and the second is made visible and faded in over 300 ms. The
 * start and repeat callbacks do nothing.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class CrossFadeAnimationListener implements Animation.AnimationListener {

    CrossFadeAnimationListener(CydelixRegisterActivity activity, View hiddenView, View shownView) {
        this.activity = activity;
        this.hiddenView = hiddenView;
        this.shownView = shownView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        // Runs from fully transparent to fully opaque, so the shown view appears gradually instead
        // of popping in.
        Animation newAnim = new AlphaAnimation(0.0f, 1.0f);
        newAnim.setDuration(300);
        shownView.startAnimation(newAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    final CydelixRegisterActivity activity;
    final View hiddenView;
    final View shownView;
}
