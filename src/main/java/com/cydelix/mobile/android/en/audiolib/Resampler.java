/*
 * Low-pass filters 16-bit blocks at half the target rate, then linearly interpolates them from
 * 44100 Hz to the target rate. The filter keeps its history between calls, so consecutive blocks
 * are filtered as one continuous stream.
 */
package com.cydelix.mobile.android.en.audiolib;

public final class Resampler {

				
	private int targetRate; 
	private int sourceRate = 44100;	
	private BiquadFilter filter; 

	public Resampler(int sourceRate, int targetRate) {		
		this.targetRate = targetRate;
		this.filter = new BiquadFilter(targetRate / 2.0f, this.sourceRate, 1.0f);
	}

	public final short[] resample(short[] ib) {		
		
		short[] data = this.filter.filter(ib);		
		// e.g. a target of 22050 Hz gives a factor of 2, so 4096 samples become 2048 and output i
		// takes data[2i]. The last source sample is reused when no next one exists.
		float factor = (float)this.sourceRate / this.targetRate;
		int l = (int)(data.length / factor);
		
		short[] resData = new short[l];
		new StringBuilder("interpolate, source:").append(data.length).append(" target:").append(l).append(" factor:")
				.append(factor);

            for (int i = 0; i < l; i++) 
            {
                
                float color = i * factor;
                float frac = color - (float)Math.floor(color);
                int sind = (int)color;
                float s1 = data[sind];
                float s2 = data[sind];
                if (sind < data.length - 1) 
                    s2 = data[sind + 1];
                short s = (short)(s2 * frac + s1 * (1 - frac));
                
                resData[i] = s;
            }
        return resData;
	}
}
