/*
 * On every animator frame, writes the animator's current value as text into the counter view it
 * was given.
 */
package com.cydelix.mobile.android.screens;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class ReviewCountAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ReviewManagerFragment fragment;

    final TextView counterView;

    ReviewCountAnimatorListener(final ReviewManagerFragment fragment, final TextView view) {
        this.fragment = fragment;
        this.counterView = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Concatenating with an empty string turns the boxed value into text, e.g. Integer 7
        // becomes "7".
        counterView.setText(valueAnimator.getAnimatedValue() + "");
    }
}
