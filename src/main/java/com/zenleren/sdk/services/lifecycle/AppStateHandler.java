/*
 * Recomputes the watcher's app state from its list of open activities. On a change, it stores the
 * new state and notifies every registered listener. The watcher's fields are read and written
 * under the watcher's lock, so listener callbacks run while that lock is held.
 */
package com.zenleren.sdk.services.lifecycle;

import com.zenleren.sdk.util.D360Logger;

final class AppStateHandler implements Runnable {
    final AppActivityWatcher watcher;

    AppStateHandler(AppActivityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        this.watcher.lock.lock();

        try {
            AppState appState;
            if (this.watcher.openActivities.size() > 0) appState = AppState.OPEN;
            else appState = AppState.CLOSE;

            // Repeated checks with an unchanged result notify nobody, so listeners see only real
            // transitions.
            if (this.watcher.state != appState) {
                D360Logger.debug("[AppActivityWatcher.AppStateHandler#run()] Switching the app state: " + this.watcher.state + " -> " + appState);
                this.watcher.state = appState;
                this.notifyListeners(this.watcher.state);
            }

            return;
        } finally {
            this.watcher.lock.unlock();
        }
    }

    private void notifyListeners(AppState appState) {
        for (AppActivityListener callback : this.watcher.callbacks) {
            switch (appState) {
                case OPEN:
                    callback.onAppOpened();
                    break;
                case CLOSE:
                    callback.onAppClosed();
            }
        }

    }
}
