/*
 * Simulates an info-button tap like InfoClickDelayTask; onScore posts it for DICTATEFILLIN items.
 */
package com.cydelix.mobile.android.en.views;

final class InfoClickTask implements Runnable {
	final TrainerItemView trainerItem;
	InfoClickTask(TrainerItemView trainerItem) { this.trainerItem = trainerItem; }
	@Override
        public final void run() { trainerItem.infoButton.performClick(); }
}
