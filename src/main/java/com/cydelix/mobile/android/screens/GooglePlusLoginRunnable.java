/*
 * Starts a Google+ registration through the activity's shared registrationTask field, building a
 * new RegistrationTask with the given token only when none exists or the previous one has
 * finished.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.model.RegistrationTask;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;

final class GooglePlusLoginRunnable implements Runnable {

    GooglePlusLoginRunnable(CydelixRegisterActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        // Reuse a task that has not finished yet; only a fresh one gets started
        if ((activity.registrationTask == null) || (activity.registrationTask.getStatus() == AsyncTask.Status.FINISHED)) {
            // The new task gets a progress dialog from the activity and the Google+ login type.
            activity.registrationTask = new RegistrationTask(activity.createProgressDialog(), LoginType.GOOGLEPLUS, 
                    token);
        }
        // Only a pending task is executed, because an AsyncTask can run only once and a running
        // one must be left alone.
        if (activity.registrationTask.getStatus() == AsyncTask.Status.PENDING) {
            AsyncTaskExecutor.executeHighPriority(activity.registrationTask);
        }
    }

    final CydelixRegisterActivity activity;
    final String token;
}
