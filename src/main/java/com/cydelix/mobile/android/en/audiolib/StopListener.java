/*
 * Notified once the controller has fully stopped and released the analyser.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface StopListener {
	public void onStopped();
}
