/*
 * When the registration progress dialog closes, reads the outcome of the activity's
 * registrationTask. An error string is shown in errorLabel and hidden again after five seconds.
 * Success is tracked with the task's login type, and the activity closes with RESULT_OK.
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

final class RegisterErrorDismissListener implements DialogInterface.OnDismissListener {

    RegisterErrorDismissListener(CydelixRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String error = null;
        try {
            // get() blocks until the task finishes. A null result means success and any string is
            // the error message. An execution or interruption failure is reported and its toString
            // text becomes the message.
            error = activity.registrationTask.get();
        } catch (ExecutionException e) {
            ErrorReporter.report(e);
            error = e.toString();
        } catch (InterruptedException e) {
            ErrorReporter.report(e);
            error = e.toString();
        }

        if (error != null) {
            TextView label = (TextView) activity.findViewById(R.id.errorLabel);
            label.setText(error);
            label.setVisibility(TextView.VISIBLE);
            // Handler() binds to the current thread's looper, so the label is hidden on that same
            // thread 5000 ms later.
            new Handler().postDelayed(new HideErrorLabelRunnable(this, label), 5000);
        } else {
            CydelixRegisterActivity.trackRegistrationSuccess(activity, activity.registrationTask.loginType);
            activity.googleApiClient.g();
            // An empty Intent with RESULT_OK tells the calling activity that registration
            // completed.
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }

    }

    final CydelixRegisterActivity activity;
}
