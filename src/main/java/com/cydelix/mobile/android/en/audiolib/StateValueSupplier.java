package com.cydelix.mobile.android.en.audiolib;

/**
 * Returns the controller's current rmsOnly flag each time it is asked.
 */
final class StateValueSupplier implements org.a.a.a.c_2 {
		private final AudioRecorderController owner;

        StateValueSupplier(AudioRecorderController owner) {
			this.owner = owner;
		}

		@Override
		public final Object a() {
			return owner.rmsOnly;
		}
	}
