/*
 * Reads registerTask's outcome after its dialog is dismissed, then shows any error or advances to
 * the password step.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.concurrent.ExecutionException;

final class RegisterRetryDismissListener implements DialogInterface.OnDismissListener {

    RegisterRetryDismissListener(CydelixRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String error = null;
        try {
            error = activity.registerTask.get();
        } catch (ExecutionException e) {
            ErrorReporter.report(e);
            // For a failure inside the task, the underlying cause is shown instead of the wrapping
            // ExecutionException, or the wrapper when there is no cause; String.valueOf always
            // yields a non-null string, so the error branch is taken.
            error = String.valueOf(e.getCause() != null ? e.getCause() : e);
        } catch (InterruptedException e) {
            ErrorReporter.report(e);
            error = String.valueOf(e);
        }
        // A returned message is shown; null counts as success and goes on to the password step.
        if (error != null) {
            CydelixRegisterActivity.showErrorMessage(activity, error);
        } else {
            CydelixRegisterActivity.goToPasswordStep(activity);
        }

    }

    final CydelixRegisterActivity activity;
}
