/*
 * Runnable that calls updateKeyboard on its keyboard view, so the update can be scheduled as a
 * Runnable.
 */
package com.cydelix.mobile.android.en.views;

final class KeyboardUpdateRunnable implements Runnable {
    /** Owning keyboard view. */
    final PuzzleHelperKeyboardView keyboardView;

    KeyboardUpdateRunnable(PuzzleHelperKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public final void run() {
        this.keyboardView.updateKeyboard();
    }
}
