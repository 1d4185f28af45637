/*
 * Completion callback for a SessionManager logout. When the work finishes, it calls finishSync for
 * the stored activity and then dismisses the same manager's progress dialog.
 */
package com.cydelix.mobile.android.screens;

final class LogoutCallback
        implements CompletionCallback {

    final SessionManager owner;
    final CydelixMobileAndroidActivity  activity;

    LogoutCallback(SessionManager sessionmanager, CydelixMobileAndroidActivity babbelmobileandroidactivity) {
        owner = sessionmanager;
        activity = babbelmobileandroidactivity;
    }

    public void onComplete() {
        SessionManager.finishSync(owner, activity);
        SessionManager.dismissProgressDialog(owner);
    }
}
