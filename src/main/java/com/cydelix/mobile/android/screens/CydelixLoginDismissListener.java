/*
 * When the login progress dialog is dismissed, reads the result of the activity's loginTask and
 * either reports an error or completes the login. A null result means success; any other string,
 * or the text of an exception thrown by the task, is treated as an error message. On error it
 * tracks the failure, shows the message in the error label and posts HideLoginErrorRunnable to
 * hide it 5000 ms later. On success it tracks the login, calls g() on the activity's
 * googleApiClient, returns RESULT_OK and finishes the activity.
 */
package com.cydelix.mobile.android.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.id.R;

import java.util.concurrent.ExecutionException;

final class
// support code to wait with processing dialog until it is dismissed
CydelixLoginDismissListener implements android.content.DialogInterface.OnDismissListener
{
	final CydelixLoginActivity activity;
        
    	CydelixLoginDismissListener(CydelixLoginActivity a1)
	{
	    super();
	    activity = a1;
	}

	// action taken by login processing when its dialog gets dismissed
	public final void onDismiss(DialogInterface dialog)
	{
	   	String errMsg = null;
	   	try
	   	{
                    // get() blocks the calling thread until the task has a result, and the result
                    // is cast to String, so the task must return a String or null.
                    Object obj = activity.loginTask.get();
                    errMsg = (String)obj;
	    	}
	    	catch (ExecutionException ee)
	    	{
                    ErrorReporter.report(ee);
                    errMsg = ee.toString();
	    	} 
	    	catch (InterruptedException ie)
	    	{
                    ErrorReporter.report(ie);
                    errMsg = ie.toString();
	    	}
    
	    	// A null errMsg is the only success signal; an empty string still counts as an error.
	    	if (errMsg != null)
	    	{
                    CydelixLoginActivity.trackLoginFailure(activity, activity.loginTask.getMode());
                    // change to error text
                    TextView tView = (TextView)activity.findViewById(R.id.errorLabel);
                    tView.setText(errMsg);
                    tView.setVisibility(View.VISIBLE);
                    // runnable to hide the error message
                    Handler handler = new Handler();
                    HideLoginErrorRunnable errRunnable = new HideLoginErrorRunnable(this, tView);
                    // The error label stays visible for 5000 ms, then HideLoginErrorRunnable hides it.
                    handler.postDelayed(errRunnable, 5000L);
	    	} 
	    	else
	    	{
	    	    LoginType loginMode = activity.loginTask.getMode();
		    CydelixLoginActivity.trackLoginSuccess(activity, loginMode);
	            activity.googleApiClient.g();
                    Intent intent = new Intent();
                    // The caller sees RESULT_OK with an empty intent; no data is passed back.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
	    	}
	}
        
}
