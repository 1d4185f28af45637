/*
 * Handles dismissal of the registration progress dialog by reading registrationTask's result. A
 * failure is shown through showErrorMessage and tracked. Success is tracked with the task's login
 * type, and the activity closes with RESULT_OK.
 */
package com.cydelix.mobile.android.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.concurrent.ExecutionException;

final class RegisterFinishDismissListener implements DialogInterface.OnDismissListener {

    RegisterFinishDismissListener(CydelixRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String error = null;
        try {
            // Waits for the task's string result; null is success. ExecutionException and
            // InterruptedException are reported and their toString text is treated as the error,
            // so they take the failure branch.
            error = activity.registrationTask.get();
        } catch (ExecutionException e) {
            ErrorReporter.report(e);
            error = e.toString();
        } catch (InterruptedException e) {
            ErrorReporter.report(e);
            error = e.toString();
        }

        if (error != null) {
            CydelixRegisterActivity.showErrorMessage(activity, error);
            // The failure is tracked with the login type of the same task that failed.
            CydelixRegisterActivity.trackRegistrationFailure(activity, activity.registrationTask.loginType);
        } else {
            CydelixRegisterActivity.trackRegistrationSuccess(activity, activity.registrationTask.loginType);
            // The caller receives RESULT_OK with an empty Intent before this activity finishes.
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }

    }

    final CydelixRegisterActivity activity;
}
