/*
 * After the reset progress dialog is dismissed, reads the activity's resetTask result. An error
 * string is shown in errorLabel and hidden after five seconds. Success closes the reset screen
 * with RESULT_OK and opens CydelixResetPasswordCompletedActivity.
 */
package com.cydelix.mobile.android.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.id.R;

import java.util.concurrent.ExecutionException;

final class ResetPasswordDismissListener implements DialogInterface.OnDismissListener {

    ResetPasswordDismissListener(CydelixResetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        String error = null;
        try {
            error = activity.resetTask.get();
        } catch (ExecutionException e) {
            ErrorReporter.report(e);
            // String.valueOf turns a null exception message into the text "null", so a failed task
            // still takes the error branch rather than counting as success.
            error = String.valueOf(e.getMessage());
        } catch (InterruptedException e) {
            ErrorReporter.report(e);
            error = e.toString();
        }

        if (error != null) {
            TextView label = (TextView) activity.findViewById(R.id.errorLabel);
            label.setText(error);
            label.setVisibility(TextView.VISIBLE);
            // The label is cleared 5000 ms later on this thread's looper by
            // HideResetErrorRunnable.
            new Handler().postDelayed(new HideResetErrorRunnable(this, label), 5000);
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent());
            // finish() only schedules the activity's end, so it can still serve as the context for
            // starting the completion screen right after.
            activity.finish();
            Intent intent = new Intent();
            intent.setClass(activity, CydelixResetPasswordCompletedActivity.class);
            activity.startActivity(intent);
        }
    }

    final CydelixResetPasswordActivity activity;
}
