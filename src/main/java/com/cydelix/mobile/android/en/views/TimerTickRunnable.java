/*
 * Forwards one timer tick to the keyboard view of the task that posted it, on whichever thread
 * runs it.
 */
package com.cydelix.mobile.android.en.views;

final class TimerTickRunnable implements Runnable {
    /** Timer task that posted this runnable. */
    final PostingTimerTask task;

    TimerTickRunnable(PostingTimerTask task) {
        this.task = task;
    }

    public final void run() {
        PuzzleHelperKeyboardView.onTimerTick(this.task.keyboardView);
    }
}
