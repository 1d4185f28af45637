/*
 * Checks an email address against the server off the UI thread, showing the given progress dialog
 * from onPreExecute until onPostExecute closes it.
 */
package com.cydelix.mobile.android.en.model;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiResponse;

public final class DataRequestTask extends AsyncTask {

	private String key;
    private ProgressDialog dialog;

	public DataRequestTask(ProgressDialog dialog, String key) {
        this.dialog = dialog;
        this.key = key;
	}

	@Override
	protected void onPreExecute() {
        dialog.show();
	}

	@Override
	protected Object doInBackground(Object[] params) {

		ApiResponse response = LoginManager.validateEmail(key);
        return response.getStatus() != 0 ? response.getMessage() : null;
	}

	@Override
	protected void onPostExecute(Object result) {
        // The dialog is dismissed only while it is still showing and attached to a window;
        // otherwise nothing is done.
        if (dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();
        }
	}

}
