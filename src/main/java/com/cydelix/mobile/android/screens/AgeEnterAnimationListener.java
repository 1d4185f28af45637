/*
 * Waits for an animation to end, then tells the age questionnaire screen to open the exact-age
 * questionnaire; start and repeat events are ignored.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

final class AgeEnterAnimationListener implements Animation.AnimationListener {

    final QuestionnaireAgeActivity activity;

    AgeEnterAnimationListener(final QuestionnaireAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Navigating here, not at start, lets the animation finish first.
        activity.openExactAgeQuestionnaire();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
