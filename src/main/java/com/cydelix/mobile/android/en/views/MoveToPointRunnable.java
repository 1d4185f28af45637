/*
 * Captures a point and, when run, passes it with the keyboard view to
 * PuzzleHelperKeyboardView.moveToPoint, so the move happens only when the Runnable executes.
 */
package com.cydelix.mobile.android.en.views;

import android.graphics.Point;

final class MoveToPointRunnable implements Runnable {
    /** Owning keyboard view. */
    final PuzzleHelperKeyboardView keyboardView;
    final Point point;

    MoveToPointRunnable(PuzzleHelperKeyboardView keyboardView, Point point) {
        this.keyboardView = keyboardView;
        this.point = point;
    }

    public final void run() {
        PuzzleHelperKeyboardView.moveToPoint(this.keyboardView, this.point);
    }
}
