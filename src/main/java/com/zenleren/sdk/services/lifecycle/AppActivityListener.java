/*
 * Callbacks a watcher fires on app open, on app close and on each activity start.
 */
package com.zenleren.sdk.services.lifecycle;

public interface AppActivityListener {
    void onAppOpened();
    void onActivityOpened(String activityName);
    void onAppClosed();
}
