/*
 * Runnable that calls SpinningEarthActivity.showNextPage for the activity given at construction,
 * so the page change can be posted or delayed.
 */
package com.cydelix.mobile.android.screens;

final class DelayedTaskRunnable implements Runnable {
    final SpinningEarthActivity activity;

    DelayedTaskRunnable(SpinningEarthActivity parent) {
        activity = parent;
    }

    public final void run() {
        // Makes the same showNextPage call as DelayedTaskRunnableTwo.
        SpinningEarthActivity.showNextPage(activity);
    }
}
