/*
 * Runnable that calls refreshLayout on its keyboard view, so the refresh can be scheduled as a
 * Runnable.
 */
package com.cydelix.mobile.android.en.views;

final class KeyboardRunnable implements Runnable {
    /** Owning keyboard view. */
    final PuzzleHelperKeyboardView keyboardView;

    KeyboardRunnable(PuzzleHelperKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public final void run() {
        this.keyboardView.refreshLayout();
    }
}
