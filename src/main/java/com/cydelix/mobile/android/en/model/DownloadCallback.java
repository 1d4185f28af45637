package com.cydelix.mobile.android.en.model;

/**
 * Receives updates about changes of the download state.
 */

public interface DownloadCallback {
    /**
     * Progress as a percentage; byte counts arrive separately through onBytesChanged.
     */
    void onPercentChanged(int percent);
    void onBytesChanged(long bytes);
    void onSuccess();
    void onFailure();
}
