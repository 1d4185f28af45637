/*
 * Receives the analyser's current RMS level after each processed buffer.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface LevelListener {
	public void onLevel(float level);
}
