package com.cydelix.mobile.android.en.util;

import android.media.MediaPlayer;

/**
 * A callback when a media source is ready for playback.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final SoundPlayer owner;

	PreparedListener(SoundPlayer player) {
		owner = player;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		// Starts playback as soon as the media source reports it is prepared.
		player.start();
	}
}
