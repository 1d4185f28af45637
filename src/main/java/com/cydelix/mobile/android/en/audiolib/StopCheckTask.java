/*
 * Posted 200 ms after each drain check to rerun finishStop on the Handler's thread.
 */
package com.cydelix.mobile.android.en.audiolib;

final class StopCheckTask implements Runnable {
		private final AudioRecorderController owner;

        StopCheckTask(AudioRecorderController owner) 
        {
			this.owner = owner;
		}

		@Override
		public final void run() {
			owner.finishStop();
		}
		
	}
