/*
 * Called on the main thread for each buffer the recording thread stores.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface RecordingListener {

	public void onBufferReady();
}
