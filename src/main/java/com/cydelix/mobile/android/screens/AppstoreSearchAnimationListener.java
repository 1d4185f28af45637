/*
 * Waits for an animation to end, then tells the app store search questionnaire screen to open the
 * why-language-learning screen; start and repeat events are ignored.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

final class AppstoreSearchAnimationListener implements Animation.AnimationListener {

    final QuestionnaireAppstoreSearchActivity activity;

    AppstoreSearchAnimationListener(final QuestionnaireAppstoreSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Runs only after the animation has finished, so the screen change never cuts it short.
        activity.openWhyLanguageLearning();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
