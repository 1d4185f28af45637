package com.cydelix.mobile.android.en.audiolib;

/**
 * Second-order low-pass filter. History persists between calls, so consecutive blocks filter as
 * one continuous stream.
 */
public final class BiquadFilter {

	private float[] xHistory = new float[2]; 
	private float[] yHistory = new float[3];
	
	private float warp;
	private float norm;
	private float b0;
	private float b1;
	private float a1;
	private float a2;
	
	public BiquadFilter (float frequency, int sampleRate, float resonance)  {
		
		// e.g. a cutoff of 11025 Hz at 44100 Hz gives tan(pi/4) = 1, so warp is 1 and, with a resonance of 1, norm is 1/3.
		this.warp = 1 / (float) Math.tan (Math.PI * frequency / sampleRate);		
		this.norm = 1 / (1 + resonance * this.warp + this.warp * this.warp);
		this.b0 = 2 * norm;
		this.b1 = norm;
		this.a1 = 2 * (1 - this.warp * this.warp) * norm;
		this.a2 = (1 - resonance * this.warp + this.warp * this.warp) * norm;
	}
	
	
	public final short [] filter(short[] source){		

        short[] buf = new short[source.length];
        for (int i = 0; i < source.length; i++)
        {
            // y[n] = norm*x[n] + b0*x[n-1] + b1*x[n-2] - a1*y[n-1] - a2*y[n-2] 
            float result = this.norm * source[i] + b0 * xHistory[0] + b1 * xHistory[1] - a1 * yHistory[0] - a2 * yHistory[1];

            xHistory[1] = xHistory[0];
            xHistory[0] = source[i];

            yHistory[2] = yHistory[1];
            yHistory[1] = yHistory[0];
            yHistory[0] = result;

            // Results beyond the short range are clipped to its limits before the cast.
            buf[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, yHistory[0]));
        }

        return buf;	
		
	}
	
}
