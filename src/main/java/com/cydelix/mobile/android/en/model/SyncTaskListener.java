/*
 * Callbacks that SyncTask calls when a sync starts, and again when it finishes or is cancelled.
 */
package com.cydelix.mobile.android.en.model;

public interface SyncTaskListener {
	void onSyncStarted();
	void onSyncFinished();
}
