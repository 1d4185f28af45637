/*
 * Hides a view by setting it GONE once its fade-out animation ends. HomeScreenItemFragment
 * attaches it to the tutorial border, and that GONE state later decides whether a fade-in starts.
 */
package com.cydelix.mobile.android.en.views;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    final HomeScreenItemFragment fragment;
    final View view;

    FadeOutAnimationListener(HomeScreenItemFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
