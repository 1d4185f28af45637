package com.cydelix.mobile.android.en.util;

import android.media.MediaPlayer;

/**
 * A callback when a media source is ready for playback.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final SoundPlayer2 owner;

	PreparedListener(SoundPlayer2 player) {
		owner = player;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		// Starts playback as soon as the media source reports it is prepared.
		player.start();
	}
}
