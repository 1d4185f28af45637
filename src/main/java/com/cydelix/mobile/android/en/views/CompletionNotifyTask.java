/*
 * Posted 100 ms after proceed sets a completion listener; reports the completed item to the view's
 * callback, then plays the item's sound.
 */
package com.cydelix.mobile.android.en.views;

final class CompletionNotifyTask implements Runnable {

	final TrainerItemView trainerItem;

	CompletionNotifyTask(TrainerItemView trainerItem) {
		this.trainerItem = trainerItem;
	}

	@Override
	public final void run() {
		this.trainerItem.listener.onItemCompleted(this.trainerItem, this.trainerItem.trainerItem);
		this.trainerItem.activity.getAudioPlayer().playSound(this.trainerItem.trainerItem.getSoundId());
	}

}
