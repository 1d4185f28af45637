/*
 * Shows the password_reset_completed_view layout with orientation locked, and its OK button only
 * finishes the activity. onResume logs a screen view each time the screen becomes visible, and
 * onComplete does nothing.
 */
package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.id.R;

public class CydelixResetPasswordCompletedActivity extends FragmentActivity implements View.OnClickListener, OnCompleteListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.password_reset_completed_view);

		findViewById(R.id.resetOKButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.resetOKButton) {

			finish();
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		DeviceUtilKt.trackScreenView("CydelixResetPasswordCompletedActivity");
	}

	@Override
	public final void onComplete() {}
}
