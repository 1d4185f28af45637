package com.zenleren.sdk.services.session;

import com.zenleren.sdk.services.lifecycle.AppActivityListener;

/**
 * Connects app foreground and background changes to the session lifecycle.
 */
public final class SessionListenerAdapter implements AppActivityListener {

    private SessionController controller;

    public SessionListenerAdapter(SessionController controller) {
        this.controller = controller;
    }

    /**
     * Actions to do when application opens.
     */
    @Override
    public final void onAppOpened() {
        // May resume the stored session, or end it and start a new one.
        controller.refreshSession();
    }

    /**
     * Actions to do when application closes.
     */
    @Override
    public final void onAppClosed() {
        // Starts the timeout clock by setting the close time.
        controller.suspendSession();
    }

    /**
     * Session state changes only on app open and close, not per activity.
     */
    @Override
    public final void onActivityOpened(String activityName) {
        // do nothing
    }
}
