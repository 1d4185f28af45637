/*
 * Posted to the main looper once per recorded buffer, it calls the thread's RecordingListener
 * there.
 */
package com.cydelix.mobile.android.en.audiolib;

final class ListenerNotifier implements Runnable {
		private final RecordingThread owner;

        ListenerNotifier(RecordingThread owner) 
        {
			this.owner = owner;
		}

		@Override
		public final void run() {
			owner.listener.onBufferReady();
		}
		
	}
