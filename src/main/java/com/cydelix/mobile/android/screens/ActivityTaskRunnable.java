package com.cydelix.mobile.android.screens;

final class ActivityTaskRunnable implements Runnable {
    final SpinningEarthActivity activity;

    ActivityTaskRunnable(SpinningEarthActivity parent) {
        activity = parent;
    }

    public final void run() {
        // Calls access$1000 on the activity when run.
        SpinningEarthActivity.access$1000(activity);
    }
}
