/*
 * Resends the welcome email in the background for an address. Back on the main thread it shows a
 * long toast on success, or shows the API message in the error label, which HideErrorRunnable
 * hides after five seconds.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.id.R;

final class EmailValidationTask extends AsyncTask
{

    EmailValidationTask(EmailValidationActivity emailvalidationactivity)
    {
        super();
        activity = emailvalidationactivity;
    }

    protected final Object doInBackground(Object params[])
    {
        // execute must be given a String array whose first element is the address.
        return LoginManager.resendWelcomeEmail(((String[])params)[0]);
    }

    protected final void onPostExecute(Object result)
    {
        ApiResponse apiresponse = (ApiResponse)result;
        super.onPostExecute(apiresponse);
        // Status 0 counts as success; any other value shows the error.
        if(apiresponse.getStatus() == 0)
        {
            Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.email_validation_sent_toast), 1);
            toast.show();
        } else
        {
            TextView textview = (TextView)activity.findViewById(R.id.errorLabel);
            textview.setText(apiresponse.getMessage());
            textview.setVisibility(View.VISIBLE);
            (new Handler()).postDelayed(new HideErrorRunnable(this, textview), 5000L);
        }
    }

    final EmailValidationActivity activity;
}
