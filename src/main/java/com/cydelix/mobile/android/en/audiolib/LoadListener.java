/*
 * AudioFileLoader calls it once when loading ends, whether decoding succeeded or failed.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface LoadListener {
	public void onLoaded();
}
