/*
 * Completion listener for manual replays: it only switches the speaker icon back to inactive, so
 * the end of playback neither opens info nor advances.
 */
package com.cydelix.mobile.android.en.views;

import android.media.MediaPlayer;

final class SpeakerStateListener implements MediaPlayer.OnCompletionListener {
	final TrainerItemView trainerItem;
	SpeakerStateListener(TrainerItemView trainerItem) { this.trainerItem = trainerItem; }
	@Override
        public final void onCompletion(MediaPlayer mp) { trainerItem.setSpeakerState(false); }
}
