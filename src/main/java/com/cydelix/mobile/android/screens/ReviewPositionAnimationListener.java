/*
 * Records a review position on the fragment, but only once its animation has ended.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

final class ReviewPositionAnimationListener implements Animation.AnimationListener {

    final ReviewManagerFragment fragment;
    final int position;

    ReviewPositionAnimationListener(final ReviewManagerFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Until this runs, currentPosition still holds the previous position, so code reading it
        // during the animation sees the old value.
        fragment.currentPosition = position;
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // do nothing
    }
}
