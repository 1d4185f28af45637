/*
 * Runs one login in the background for the chosen mode: Google, Facebook or email and password.
 * doInBackground returns the error message on failure and null on success. An optional progress
 * dialog is shown in onPreExecute and dismissed in onPostExecute.
 */
package com.cydelix.mobile.android.en.model;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cydelix.mobile.android.screens.LoginType;
import com.cydelix.mobile.android.en.api.ApiResponse;

public final class LoginTask extends AsyncTask {
	private LoginType mode = null;
	private String accessToken;
	private String email;
	private String password;
	private ProgressDialog dialog = null; // may be null and can be set by
	// setDialog() too

	@Override
	protected final Object doInBackground(Object[] params) {
		ApiResponse ar = null;

		switch (mode) {
			case GOOGLEPLUS:
				ar = LoginManager.loginWithGooglePlus(accessToken);
				break;
			case FACEBOOK:
				ar = LoginManager.loginWithFacebook(accessToken);
				break;

			case NORMAL:
				ar = LoginManager.loginWithEmail(email, password);
				break;
		}

		if (ar.getStatus() != 0) {
			return ar.getMessage();
		} else {
            com.b.a.a_2.d().c.a("" + UserPreferences.getInstance().getCydelixId());
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (dialog != null) {
			try {
				// A failed dismiss is swallowed, and the dialog reference is cleared either way.
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}

	public LoginTask(ProgressDialog dialog, LoginType mode,
					 String... params) {
		this.dialog = dialog;
		this.mode = mode;

		// params must be given in order: the access token for FACEBOOK and GOOGLEPLUS, and the
		// email followed by the password for NORMAL.
		switch (mode) {
			case FACEBOOK:
			case GOOGLEPLUS:
				this.accessToken = params[0];
				break;

			case NORMAL:
				this.email = params[0];
				this.password = params[1];
				break;
		}
	}

	public final void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
		// Shows the dialog immediately, so a dialog set after onPreExecute has run is still
		// displayed.
		dialog.show();
	}

	public final LoginType getMode() {
		return mode;
	}

	@Override
	protected final void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
	}
}
