/*
 * Supplies a fresh audio input stream to the decoder on demand.
 */
package com.cydelix.mobile.android.en.audiolib;

import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class InputSource {

	public abstract InputStream openStream() throws FileNotFoundException ;
	
}
