/*
 * Runs a password-reset request for one email address off the main thread, showing the given
 * progress dialog while it runs and dismissing it when the task ends. The background step returns
 * the server's message when the status is nonzero and null when it is zero.
 */
package com.cydelix.mobile.android.en.model;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiResponse;

public final class ApiCallTask extends AsyncTask<Object, Void, String> {
	private ProgressDialog progressDialog;
	private String email;

	public ApiCallTask(ProgressDialog p, String e) {
		progressDialog = p;
		email = e;
	}

	@Override
	protected String doInBackground(Object... params) {
		ApiResponse response = LoginManager.requestPasswordReset(email);
		
		if (response.getStatus() != 0) {
			return response.getMessage();
		} else {
			return null;
		}
	}

	/**
	 * Requires a non-null dialog and shows it at once, whether or not the task has already
	 * finished.
	 */
	public final void attachDialog(ProgressDialog p) {
		progressDialog = p;
		progressDialog.show();
	}
	
	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	};

	@Override
	protected void onPostExecute(String result) {
		dismissDialog();
	}

	public void dismissDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			}
			progressDialog = null;
		}
	}

}
