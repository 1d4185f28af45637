/*
 * Events fed to the controller's state machine through dispatchTrigger.
 */
package com.cydelix.mobile.android.en.audiolib;

enum RecorderTrigger {
	TRIGGER_START_LOADING,
	TRIGGER_FINISH_LOADING,
	TRIGGER_START_RECORDING,
	TRIGGER_START_SPEAKING,
	TRIGGER_FINISH_SPEAKING,
	TRIGGER_ASSUME_BUFFER_EMPTY,
	TRIGGER_BUFFER_NOT_EMPTY,
	TRIGGER_BUFFER_EMPTY,
	TRIGGER_STOP;		
}
