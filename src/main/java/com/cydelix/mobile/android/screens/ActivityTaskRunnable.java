/*
 * Runnable that holds one SpinningEarthActivity and passes it to the activity's static
 * startZoomOut, so the zoom-out can be queued or delayed like any Runnable.
 */
package com.cydelix.mobile.android.screens;

final class ActivityTaskRunnable implements Runnable {
    final SpinningEarthActivity activity;

    ActivityTaskRunnable(SpinningEarthActivity parent) {
        activity = parent;
    }

    public final void run() {
        // Starts the zoom-out when run.
        SpinningEarthActivity.startZoomOut(activity);
    }
}
