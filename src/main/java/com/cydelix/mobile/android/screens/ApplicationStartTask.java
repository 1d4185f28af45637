/*
 * Runnable that, when run, asks LoginManager to resume a previous login, handing it the held
 * activity's application context instead of the activity itself.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.en.model.LoginManager;

/**
 * Resumes a previous login with the application context
 */
final class ApplicationStartTask implements Runnable
{

	final CydelixMobileAndroidActivity	activity;

	ApplicationStartTask(CydelixMobileAndroidActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		LoginManager.resumeLogin(activity.getApplicationContext());
	}

}
