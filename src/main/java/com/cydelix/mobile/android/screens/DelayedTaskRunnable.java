package com.cydelix.mobile.android.screens;

final class DelayedTaskRunnable implements Runnable {
    final SpinningEarthActivity activity;

    DelayedTaskRunnable(SpinningEarthActivity parent) {
        activity = parent;
    }

    public final void run() {
        // Makes the same access$1400 call as DelayedTaskRunnableTwo.
        SpinningEarthActivity.access$1400(activity);
    }
}
