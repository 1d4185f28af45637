/*
 * Dialog button handler that finishes the given activity, used to close the screen after the
 * storage-failure message.
 */
package com.cydelix.mobile.android.en.database;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    
    FinishOnClickListener(final Activity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.finish();
    }
}
