/*
 * Registers or signs in a user off the main thread, by email and password or with a Facebook or
 * Google+ token, while a progress dialog is shown. The constructor reads its string arguments
 * according to the login type, and doInBackground calls the matching LoginManager method. On
 * success it passes the user id to the tracker and reports a conversion, then returns null; on
 * failure it returns the server's message.
 */
package com.cydelix.mobile.android.en.model;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.b.a.c.an;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.screens.LoginType;
import com.cydelix.mobile.android.en.api.ApiResponse;

public final class RegistrationTask extends AsyncTask<Object, Void, String> {
	private ProgressDialog progressDialog;
	private String email;
	private String name;
	private String password;
	private String token;
	public LoginType loginType = null;

	/**
	 * NORMAL expects email, password and name in that order; every other type reads only
	 * params[0], as the token.
	 */
	public RegistrationTask(ProgressDialog p, LoginType type, String... params) {
		progressDialog = p;
		loginType = type;
		switch (type) {
		case NORMAL:
			email = params[0];
			password = params[1];
			name = params[2];
			break;
		default:
			token = params[0];
			break;
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		ApiResponse response = null;
		switch (loginType) {
		case FACEBOOK:
			response = LoginManager.loginWithFacebook(token);
			break;
		case NORMAL:
			response = LoginManager.register(email, password, name);
			break;
		case GOOGLEPLUS:
			response = LoginManager.loginWithGooglePlus(token);
			break;
		}
		if (response.getStatus() != 0) {
			return response.getMessage();
		} else {
			an tracker = com.b.a.a_2.d().c;
			// The id becomes a string by concatenation with an empty string.
			tracker.a(UserPreferences.getInstance().getCydelixId() + "");
			com.google.ads.conversiontracking.AdWordsConversionReporter.reportWithConversionId(DeviceUtilKt.appContext.getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "1.000000", true);

			return null;
		}
	}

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
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			}
			progressDialog = null;
		}
	}
}
