package com.cydelix.mobile.android.en.views;

/**
 * States of AudioButton.setState: idle with the ripple, idle without it, and recording with the
 * level shown.
 */
public final class AudioState {
	public static final int IDLE = 0;
	public static final int IDLE_STATES = 1;
	public static final int RECORDING = 2;

	private AudioState() {
	}
}
