/*
 * Waits for an animation to end, then tells the age questionnaire screen to open the
 * how-did-you-hear questionnaire; start and repeat events are ignored.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

final class AgeExitAnimationListener implements Animation.AnimationListener {

    final QuestionnaireAgeActivity activity;

    AgeExitAnimationListener(final QuestionnaireAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Navigating here, not at start, lets the animation finish first.
        activity.openHowDidYouHearQuestionnaire();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
