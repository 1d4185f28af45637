/*
 * Reacts only to the end of a flashcard animation: it hides the card with GONE, then reports it
 * through Flashcard's static notifyKnown when built with reverse true, otherwise notifyUnknown;
 * start and repeat events are ignored.
 */
package com.cydelix.mobile.android.en.views;

import android.view.View;
import android.view.animation.Animation;

final class FlashcardAnimationListener implements Animation.AnimationListener {
    final boolean reverse;
    final Flashcard flashcard;
    FlashcardAnimationListener(Flashcard flashcard, boolean reverse) {
        this.flashcard = flashcard;
        this.reverse = reverse;
    }
    @Override
    public final void onAnimationStart(Animation animation) {}
    @Override
    public final void onAnimationEnd(Animation animation) {
        flashcard.setVisibility(View.GONE);
        if (reverse) {
            Flashcard.notifyKnown(flashcard);
        } else
            Flashcard.notifyUnknown(flashcard);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
