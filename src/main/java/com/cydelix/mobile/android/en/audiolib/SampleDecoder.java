package com.cydelix.mobile.android.en.audiolib;

import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * Collects decoded PCM from the decoder callback into one float buffer. sampleCount grows by each
 * delivered count.
 */
public final class SampleDecoder implements c.a.b.a_2 {
		
		public float[] samples = new float[500000];
		public int sampleCount = 0;
		private InputSource source;
		private c.a.b.a.a_2 decoder;
		
		private SampleDecoder(InputSource source) {
			this.source = source;
		}
		
		public static SampleDecoder create(InputSource source) {
			return new SampleDecoder(source);
		}

		public final void start() throws c.a.a.k, FileNotFoundException {			
			decoder = new c.a.b.a.a_2(source.openStream(), this);
			decoder.a(Integer.MAX_VALUE);
		}
	
		public final int getSampleRate() {
			// Before start() there is no decoder, so zero is reported.
			if (decoder == null) return 0;
			return decoder.a();
		}

		@Override
		public final void b() {			
		}


		@Override
		public final void c() {
		}		

		@Override
		public final void a(short[] buffer, int offset, int count) {
			
		    // Converts at unit gain, scaling to the range -1..1 (e.g. 16384 becomes 0.5). Only the
		    // first count values are appended.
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
		public final void a(c.a.a.e e) {
		}
		
		@Override
		public final int d() {
			return 0;
		}
		
	}
