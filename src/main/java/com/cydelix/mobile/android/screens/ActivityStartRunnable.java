/*
 * Runnable that, when run, calls startNextActivity on the SpinningEarthActivity given at
 * construction, so that call can be handed to anything that takes a Runnable.
 */
package com.cydelix.mobile.android.screens;

final class ActivityStartRunnable implements Runnable {
    final SpinningEarthActivity activity;

    ActivityStartRunnable(SpinningEarthActivity parent) {
        activity = parent;
    }

    public final void run() {
        activity.startNextActivity();
    }
}
