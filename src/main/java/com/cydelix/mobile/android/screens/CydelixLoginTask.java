/*
 * Runs the activity's fetchGoogleToken off the UI thread. Any parameters passed to execute are
 * ignored, and the result is always null.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;

final class
// background task that fetches the Google token
CydelixLoginTask extends AsyncTask
{
	final CydelixLoginActivity activity;

	CydelixLoginTask(CydelixLoginActivity a1)
	{
	    super();
	    activity = a1;
	}

	protected final Object doInBackground(Object obj[])
	{
	    activity.fetchGoogleToken();
	    return null;
	}

}
