/*
 * Collects decoded audio as floats by acting as the JLayer playback device. start hands the input
 * stream to a Player, which decodes every frame synchronously and passes the PCM to write instead
 * of to a speaker. open supplies the frame decoder that provides the sample rate. samples grows as
 * needed, and sampleCount tracks how much of it is valid.
 */
package com.cydelix.mobile.android.en.audiolib;

import java.io.FileNotFoundException;
import java.util.Arrays;

import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.Player;

public final class SampleDecoder implements AudioDevice {
		
		/**
		 * Initial capacity; only the first sampleCount entries hold decoded data.
		 */
		public float[] samples = new float[500000];
		public int sampleCount = 0;
		private InputSource source;
		private Player decoder;
		private Decoder frameDecoder;
		
		private SampleDecoder(InputSource source) {
			this.source = source;
		}
		
		public static SampleDecoder create(InputSource source) {
			return new SampleDecoder(source);
		}

		public final void start() throws JavaLayerException, FileNotFoundException {			
			decoder = new Player(source.openStream(), this);
			// Blocks until the stream ends or Integer.MAX_VALUE frames have been decoded.
			decoder.play(Integer.MAX_VALUE);
		}
	
		public final int getSampleRate() {
			if (decoder == null) return 0;
			return frameDecoder.getOutputFrequency();
		}

		@Override
		public final void close() {			
		}


		@Override
		public final void flush() {
		}		

		@Override
		public final void write(short[] buffer, int offset, int count) {
			
		    float[] fst = AudioUtils.toFloatArray(buffer, 1);
		    short[] sst = new short[buffer.length]; 
		    
		    if (sampleCount + count > samples.length)
		        samples = Arrays.copyOf(samples, Math.max(samples.length * 2, sampleCount + count));
		    int id = 0;
		    for (int i = 0; i < count; i++)
		    {
		        this.samples[sampleCount + id] = fst[i];
		        sst[id] = buffer[i];
		        id++;
		    }		
			
			sampleCount += count;
		}
		

		@Override
		public final void open(Decoder frameDecoder) {
			this.frameDecoder = frameDecoder;
		}

		@Override
		public final boolean isOpen() {
			return frameDecoder != null;
		}
		
		@Override
		public final int getPosition() {
			return 0;
		}
		
	}
