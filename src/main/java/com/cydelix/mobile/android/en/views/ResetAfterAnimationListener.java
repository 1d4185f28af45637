/*
 * When the animation ends, hides the keyboard and clears the view's stored timer task by passing
 * null to setTimerTask. Start and repeat events do nothing.
 */
package com.cydelix.mobile.android.en.views;

import android.view.animation.Animation;

final class ResetAfterAnimationListener implements Animation.AnimationListener {
    /** Owning keyboard view. */
    final PuzzleHelperKeyboardView keyboardView;

    ResetAfterAnimationListener(PuzzleHelperKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public final void onAnimationStart(Animation animation) {}

    public final void onAnimationEnd(Animation animation) {
        this.keyboardView.hideKeyboard();
        PuzzleHelperKeyboardView.setTimerTask(this.keyboardView, null);
    }

    public final void onAnimationRepeat(Animation animation) {}
}
