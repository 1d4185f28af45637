/*
 * When an animation ends, sets the keyboard view's parent to GONE, so the whole container
 * disappears only after the animation has finished. Start and repeat events are ignored.
 */
package com.cydelix.mobile.android.en.views;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterAnimationListener implements Animation.AnimationListener {
    /** Owning keyboard view. */
    final PuzzleHelperKeyboardView keyboardView;

    HideAfterAnimationListener(PuzzleHelperKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public final void onAnimationStart(Animation animation) {}

    public final void onAnimationEnd(Animation animation) {
        ((View)this.keyboardView.getParent()).setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {}
}
