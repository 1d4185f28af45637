package com.cydelix.mobile.android.en.views;

/**
 * AudioButton states as the speaking trainer names them: waiting for a tap, playing the item's
 * sound, and listening once playing is done.
 */
public final class AudioButtonState {
	public static final int IDLE = AudioState.IDLE;
	public static final int PLAYING = AudioState.IDLE_STATES;
	public static final int PLAYING_DONE = AudioState.RECORDING;

	private AudioButtonState() {
	}
}
