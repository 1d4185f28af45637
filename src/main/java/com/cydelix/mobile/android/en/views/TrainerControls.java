/*
 * Callback contract for stepping, hinting, going back, restarting and known/unknown marking.
 */
package com.cydelix.mobile.android.en.views;

public interface TrainerControls {
	void onNextStep();

	void onHintRequested();

	void onBack();

	void onRestart();

	void onKnown();

	void onUnknown();
}
