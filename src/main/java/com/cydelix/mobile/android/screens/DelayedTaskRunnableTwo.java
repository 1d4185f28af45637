/*
 * Second Runnable for SpinningEarthActivity.showNextPage, holding the activity it was built with;
 * it behaves like DelayedTaskRunnable.
 */
package com.cydelix.mobile.android.screens;

final class DelayedTaskRunnableTwo implements Runnable {
    final SpinningEarthActivity activity;

    DelayedTaskRunnableTwo(SpinningEarthActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        // Makes the same showNextPage call as DelayedTaskRunnable.
        SpinningEarthActivity.showNextPage(activity);
    }
}
