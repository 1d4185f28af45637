/*
 * Runs the activity's Google token request on an AsyncTask worker thread rather than the UI
 * thread, and yields no result.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;

final class RegisterBackgroundTask extends AsyncTask<Void, Void, Void> {

    RegisterBackgroundTask(CydelixRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.requestGoogleToken();
        return null;
    }

    final CydelixRegisterActivity activity;
}
