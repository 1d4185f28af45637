/*
 * On each run on the Timer's thread, posts a new TimerTickRunnable to the given Handler, so tick
 * handling runs on the Handler's thread rather than the timer's.
 */
package com.cydelix.mobile.android.en.views;

import android.os.Handler;

import java.util.TimerTask;

final class PostingTimerTask extends TimerTask {
    /** Owning keyboard view. */
    final PuzzleHelperKeyboardView keyboardView;
    final Handler handler;

    PostingTimerTask(PuzzleHelperKeyboardView keyboardView, Handler handler) {
        this.keyboardView = keyboardView;
        this.handler = handler;
    }

    public final void run() {
        this.handler.post(new TimerTickRunnable(this));
    }
}
