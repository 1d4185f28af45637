/*
 * Callbacks through which the review media spotting reports progress, cancellation, the number of
 * missing files and failure.
 */
package com.cydelix.mobile.android.en.model;

public interface ReviewSpottingListener {
	void onProgress(int progress);
	void onCancelled();
	void onMissingCount(int missingCount);
	void onFailed();
}
