/*
 * Once the dialog is dismissed, checks the activity's registerTask result and either shows the
 * error text or moves registration on to the email step.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.concurrent.ExecutionException;

final class RegisterResultDismissListener implements DialogInterface.OnDismissListener {

    RegisterResultDismissListener(CydelixRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String error = null;
        try {
            // Blocking get(): null means success. A failed or interrupted wait is reported, and
            // its toString becomes the error, so it is never mistaken for success.
            error = activity.registerTask.get();
        } catch (ExecutionException e) {
            ErrorReporter.report(e);
            error = e.toString();
        } catch (InterruptedException e) {
            ErrorReporter.report(e);
            error = e.toString();
        }
        if (error != null) {
            CydelixRegisterActivity.showErrorMessage(activity, error);
        } else {
            CydelixRegisterActivity.goToEmailStep(activity);
        }

    }

    final CydelixRegisterActivity activity;
}
