/*
 * InputStream view over an AudioRecord: bulk reads pass straight to AudioRecord.read and return
 * its count or negative error code, while single-byte reads always throw.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.InputStream;

final class RecorderInputStream extends InputStream {
		private final RecordingThread owner;
		private AudioRecord recorder;

        public RecorderInputStream(RecordingThread owner, AudioRecord recorder) 
        {
			super();
			this.owner = owner;
			this.recorder = recorder;
		}

		@Override
		public final int read() throws IOException {
			throw new IOException("Single byte read not Supported");
		}	

		@Override
		public final int read(byte[] buffer, int offset, int length) {
			return recorder.read(buffer, offset, length);
		}

	}
