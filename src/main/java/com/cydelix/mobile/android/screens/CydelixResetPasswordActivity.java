/*
 * Sends a password reset request for the typed email address while a non-cancelable progress
 * dialog is shown. The reset button calls sendResetRequest, and the email field also gets an
 * EnterKeyListener bound to this activity. sendResetRequest builds a new ApiCallTask only when
 * none exists or the last one has finished. onComplete dismisses the task's dialog, and the close
 * button finishes the screen as cancelled.
 */
package com.cydelix.mobile.android.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydelix.mobile.android.en.model.ApiCallTask;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.id.R;

public class CydelixResetPasswordActivity extends FragmentActivity implements View.OnClickListener, OnCompleteListener {

	ApiCallTask resetTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.password_reset_view);

		findViewById(R.id.resetButton).setOnClickListener(this);

		findViewById(R.id.login_close_button).setOnClickListener(this);
		((ImageView) findViewById(R.id.login_close_button)).setColorFilter(getResources().getColor(R.color.cydelix_grey));

		View forgotEmailText = findViewById(R.id.reset_email_text);
		forgotEmailText.setOnKeyListener(new EnterKeyListener(this));

		if (resetTask != null) {

			resetTask.attachDialog(createProgressDialog());
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.resetButton) {

			sendResetRequest();
		}
		else if (v.getId() == R.id.login_close_button) {

			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}

	private ProgressDialog createProgressDialog() {

		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setOnDismissListener(new ResetPasswordDismissListener(this));

		return progressDialog;
	}

	final void sendResetRequest() {

		EditText forgotEmailText = (EditText) findViewById(R.id.reset_email_text);

		// A running task is kept, so pressing again while it runs changes nothing. After a
		// FINISHED task, a fresh one with the current text is created and then executed because it
		// is PENDING.
		if ((resetTask == null) || (resetTask.getStatus() == AsyncTask.Status.FINISHED)) {

			resetTask = new ApiCallTask(this.createProgressDialog(), forgotEmailText.getText().toString());
		}

		if (resetTask.getStatus() == AsyncTask.Status.PENDING) {

			AsyncTaskExecutor.executeHighPriority(resetTask);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		DeviceUtilKt.trackScreenView("CydelixResetPasswordActivity");
	}

	@Override
	public final void onComplete() {

		// The null check covers onComplete arriving before any request was made.
		if (resetTask != null) {

			resetTask.dismissDialog();
		}
	}
}
