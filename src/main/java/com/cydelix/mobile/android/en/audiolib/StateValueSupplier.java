/*
 * Guard for the state machine that reports the controller's current rmsOnly flag at each check.
 */
package com.cydelix.mobile.android.en.audiolib;

final class StateValueSupplier implements org.mirodex.core.delegates.Func {
		private final AudioRecorderController owner;

        StateValueSupplier(AudioRecorderController owner) {
			this.owner = owner;
		}

		@Override
		public final Object call() {
			return owner.rmsOnly;
		}
	}
