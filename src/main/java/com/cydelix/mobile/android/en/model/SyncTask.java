/*
 * Runs a progress sync off the main thread and tells registered listeners when it starts and when
 * it ends. One static instance is shared: getInstance makes a new one when none exists or the last
 * one has finished, because an AsyncTask runs only once, and onPostExecute or onCancelled clears
 * it. The background step resumes the login when online, uploads progress for flagged packages,
 * and then pulls progress through TutorialManager.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.api.ApiCalls;
import com.cydelix.mobile.android.en.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SyncTask extends AsyncTask<Object, Void, Object> {
	private List<SyncTaskListener> listeners;
	private Context context;
	private static SyncTask instance;

	private SyncTask() {
		listeners = new ArrayList<SyncTaskListener>();
	}

	public static SyncTask getInstance(Context ct) {
		if (instance == null || instance.getStatus() == Status.FINISHED) {
			instance = new SyncTask();
			// The context is stored only when a new task is created, so a later call made while
			// one is pending keeps the first context.
			instance.context = ct;
		}
		return instance;

	}
	
	public final void addListener(SyncTaskListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public final void removeListener(SyncTaskListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		if (DeviceUtilKt.hasInternetConnection()) {
			ApiResponse response = LoginManager.resumeLogin(context);
			if (response.getStatus() != 0) {
				return response;
			}
		}
		
		TutorialManager tm = TutorialManager.getInstance(context);
		
		ApiResponse result = null;
		String userName = UserPreferences.getInstance().getUserName();
		String prefix = userName.equalsIgnoreCase("") ? "default" : userName;
		SharedPreferences p = UserPreferences.getInstance().appContext.getSharedPreferences(prefix + "_package_info", 0);
		List<Integer> packages = new ArrayList<Integer>();
		Map<String, ?> packageFlagsMap = p.getAll();
		for (String key : packageFlagsMap.keySet()) {
		  // Each value must be stored as an Integer or the cast throws. Keys go through
		  // Integer.decode, so key "42" with flags 2 adds package 42, while flags 1 skips it.
		  Integer flags = (Integer)packageFlagsMap.get(key);
		  if (1 < flags) {
			  packages.add(Integer.decode(key));
		  }
		}
		if (packages.size() != 0) {
			result = ApiCalls.syncLearningProgress(packages);
		}
		// Progress is pulled when nothing was uploaded or when the upload returned status 0.
		if (result == null || result.getStatus() == 0) {
			result = tm.syncProgress();
		}
		
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		for (SyncTaskListener listener : listeners) {
			listener.onSyncStarted();
		}
		
	};
	
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
	
	@Override
	protected void onPostExecute(Object result) {
		for (SyncTaskListener listener : listeners) {
			listener.onSyncFinished();
		}
		
		instance = null;
	}
	
	@Override
	protected void onCancelled() {
		for (SyncTaskListener listener : listeners) {
			listener.onSyncFinished();
		}
		
		instance = null;
	};
}
