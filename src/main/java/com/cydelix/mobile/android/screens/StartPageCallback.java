/*
 * Completion callback that tears down the signed-in state and returns to the start page: it
 * releases the content database, logs out, calls SessionManager.getInstance, then starts
 * CydelixAppStartPage from the current activity and finishes that activity.
 */
package com.cydelix.mobile.android.screens;

import android.content.Intent;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.LoginManager;

final class StartPageCallback implements CompletionCallback {
    final SessionManager owner;

    StartPageCallback(SessionManager parent) {
        owner = parent;
    }

    public final void onComplete() {
        // Teardown runs before the new screen is started.
        ContentDatabase.release();
        LoginManager.logout();
        SessionManager.getInstance(DeviceUtilKt.appContext);
        Intent intent = new Intent();
        // DeviceUtilKt.currentActivity must be non-null here; it launches the start page and is
        // then finished.
        intent.setClass(DeviceUtilKt.currentActivity, CydelixAppStartPage.class);
        DeviceUtilKt.currentActivity.startActivity(intent);
        DeviceUtilKt.currentActivity.finish();
    }
}
