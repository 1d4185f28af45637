/*
 * Opens the audio at a path through a SoundPlayer built from the given context; openSound is
 * called again each time openStream is called.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.content.Context;

import com.cydelix.mobile.android.en.util.SoundPlayer;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileInputSource extends InputSource {
		String path;
		SoundPlayer reader;
		
		public static InputSource create(String path, Context context) {
			return new FileInputSource (path, context);
		}
		
		private FileInputSource(String path, Context context) {
			this.path = path;
			this.reader = new SoundPlayer (context, false);
		}
		
		@Override
		public final InputStream openStream() throws FileNotFoundException {
			return reader.openSound(this.path);
		}
	
	}
