/*
 * Tracks started Android activities by class name and treats the app as open while any are listed.
 * A start notifies listeners of the activity and checks the state at once. A stop removes the name
 * and schedules the check one second later on the Handler. AppStateHandler runs the check under
 * the shared lock and notifies listeners only when the state changes.
 */
package com.zenleren.sdk.services.lifecycle;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class AppActivityWatcher {
    AppState state = AppState.CLOSE;
    ReentrantLock lock = new ReentrantLock();
    /**
     * new Handler() binds to the current thread's Looper, so the watcher must be built on a thread
     * that has one.
     */
    private Handler handler = new Handler();
    ArrayList<String> openActivities = new ArrayList();
    ArrayList<AppActivityListener> callbacks = new ArrayList();

    public AppActivityWatcher() {
    }

    public final void addCallback(AppActivityListener callback) {
        this.callbacks.add(callback);
    }

    public final void activityStarted(Activity activity) {
        String currentActivity = activity.getClass().getName();
        this.openActivities.add(currentActivity);

        for (AppActivityListener callback : this.callbacks) {
            callback.onActivityOpened(currentActivity);
        }

        this.updateState(false);
    }

    public final void activityStopped(Activity activity) {
        String currentActivity = activity.getClass().getName();

        // Removes every entry with this class name, stepping back after each removal so the
        // element that shifts into that slot is not skipped.
        for (int i = 0; i < this.openActivities.size(); ++i) {
            if (this.openActivities.get(i).equals(currentActivity)) {
                this.openActivities.remove(i);
                --i;
            }
        }

        this.updateState(true);
    }

    private void updateState(boolean delayed) {
        this.lock.lock();

        try {
            AppStateHandler appStateHandler = new AppStateHandler(this);
            if (delayed) {
                // Drop any pending state check before scheduling a new one
                this.handler.removeMessages(0);
                // The check reads the list when it runs, so an activity started within that second
                // keeps the state OPEN and no close is reported.
                this.handler.postDelayed(appStateHandler, 1000L);
            } else {
                // Runs inline while the lock is held; the lock is reentrant, so run() can lock it
                // again on the same thread.
                appStateHandler.run();
            }

            return;
        } finally {
            this.lock.unlock();
        }
    }
}
