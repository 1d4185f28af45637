package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

/**
 * When its animation ends, opens the how-do-you-know-Cydelix screen. Animation start and repeat are
 * ignored.
 */
final class ExactAgeAnimationListener implements Animation.AnimationListener {

    final QuestionnaireExactAgeActivity activity;

    ExactAgeAnimationListener(final QuestionnaireExactAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        activity.openHowDoYouKnowCydelix();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
