/*
 * When its animation ends, tells the how-do-you-know questionnaire screen to open the app store
 * search screen; start and repeat events do nothing.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

final class HowDidYouKnowEnterAnimationListener implements Animation.AnimationListener {

    final QuestionnaireHowDoYouKnowCydelixActivity activity;

    HowDidYouKnowEnterAnimationListener(final QuestionnaireHowDoYouKnowCydelixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The screen change waits for the end callback, so the animation plays out first.
        activity.openAppstoreSearch();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
