/*
 * Dialog click listener that finishes the held activity for any button pressed, since onClick
 * ignores both the dialog and the button index.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog is clicked
 */
final class FinishActivityListener implements DialogInterface.OnClickListener {

	final CydelixMobileAndroidActivity activity;

	FinishActivityListener(CydelixMobileAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
