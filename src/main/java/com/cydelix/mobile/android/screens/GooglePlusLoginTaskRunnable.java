/*
 * Starts a Google+ login for the given account through the activity's shared loginTask field,
 * creating a LoginTask with a fresh progress dialog when needed.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.en.model.LoginTask;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;

final class
// runnable to start the Google+ login process
GooglePlusLoginTaskRunnable implements Runnable
{
	final CydelixLoginActivity activity;
	final String accountName;
        
	GooglePlusLoginTaskRunnable(CydelixLoginActivity a1, String s)
	{
	    super();
	    activity = a1;
	    accountName = s;
	}

	public final void run()
	{
	    // A new task replaces the field only when there is none or the previous one has finished;
	    // a running task is kept.
	    if (activity.loginTask == null || activity.loginTask.getStatus() == android.os.AsyncTask.Status.FINISHED)
                activity.loginTask = new LoginTask(activity.createProgressDialog(),
                                           LoginType.GOOGLEPLUS, accountName);
	    // Only a PENDING task is executed, because AsyncTask throws if execute is called twice.
	    if (activity.loginTask.getStatus() == android.os.AsyncTask.Status.PENDING)
	    {
                AsyncTaskExecutor.executeHighPriority(activity.loginTask);
	    }
	}
}
