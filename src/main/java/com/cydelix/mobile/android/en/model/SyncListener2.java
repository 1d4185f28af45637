package com.cydelix.mobile.android.en.model;

/**
 * Called on the UI thread. onSyncFinished follows both completion and cancellation.
 */
public interface SyncListener2 {
	void onSyncStarted();
	void onSyncFinished();
}
