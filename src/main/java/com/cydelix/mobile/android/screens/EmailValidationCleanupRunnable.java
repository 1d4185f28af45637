/*
 * Resumes the login flow when run, using the email validation activity's application context.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.en.model.LoginManager;

final class EmailValidationCleanupRunnable
    implements Runnable
{

    EmailValidationCleanupRunnable(EmailValidationActivity emailvalidationactivity)
    {
        activity = emailvalidationactivity;
    }

    public final void run()
    {
        LoginManager.resumeLogin(activity.getApplicationContext());
    }

    final EmailValidationActivity activity;
}
