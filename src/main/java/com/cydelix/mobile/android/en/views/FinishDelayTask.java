/*
 * Completes its view with auto-advance; the constructor posts it 4000 ms ahead for type-3 items.
 */
package com.cydelix.mobile.android.en.views;

final class FinishDelayTask implements Runnable {
	final TrainerItemView trainerItem;
	FinishDelayTask(TrainerItemView trainerItem) { this.trainerItem = trainerItem; }
	@Override
        public final void run() { trainerItem.complete(true); }
}
