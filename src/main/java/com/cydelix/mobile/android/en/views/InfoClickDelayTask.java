/*
 * Simulates a tap on the info button, opening the info popup through onClick; posted from
 * onCompletion.
 */
package com.cydelix.mobile.android.en.views;

final class InfoClickDelayTask implements Runnable {
	final TrainerItemView trainerItem;
	InfoClickDelayTask(TrainerItemView trainerItem) { this.trainerItem = trainerItem; }
	@Override
        public final void run() { trainerItem.infoButton.performClick(); }
}
