package com.cydelix.mobile.android.en.model;

/**
 * Interface for tracking progress of LocalSyncTask. This is used to notify
 * Activities when their data is being synced
 */
public interface SyncListener {

	/**
	 * LocalSyncTask calls this on the UI thread before the background work starts.
	 */
	void onLocalSyncStarted();

	void onFinish();

    void onCancel();
}
