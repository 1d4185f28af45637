/*
 * Runs 500 ms after playThenWait; for a positive sound id it lights the active speaker icon and
 * plays the sound, while zero or negative ids skip audio.
 */
package com.cydelix.mobile.android.en.views;

final class DelayedPlayTask implements Runnable {
	final TrainerItemView trainerItem;
	DelayedPlayTask(TrainerItemView trainerItem) { this.trainerItem = trainerItem; }
	@Override
        public final void run() {
        	if (trainerItem.trainerItem.getSoundId() > 0)
		{
			trainerItem.setSpeakerState(true);
			trainerItem.activity.getAudioPlayer().playSound(trainerItem.trainerItem.getSoundId());
		}
		else
		{
			// no sound: signal the end of playback directly
			trainerItem.onCompletion(null);
		}
	}
}
