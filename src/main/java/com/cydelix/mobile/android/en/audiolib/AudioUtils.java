/*
 * Stateless helpers that turn 16-bit PCM into scaled floats and find the loudest RMS window in a
 * float signal.
 */
package com.cydelix.mobile.android.en.audiolib;

public final class AudioUtils {

    public static float[] toFloatArray(short[] ib, float gain)
    {
        float[] buffer = new float[ib.length];       
        for (int i = 0; i < ib.length; i++)
        {
        	// Dividing by 32768 maps -32768 to -1.0 and 32767 to just under 1.0, before the gain
        	// is applied.
        	float val = ib[i] / 32768.0f;
        	val = val * gain;
        	
        	buffer[i] = val;
        }	    
      
        return buffer;
    }
    

    public static float peakRms(float[] data) {
        float res = 0;
        int poolSize = 512;
        float poolRms = 0;
        float rms = 0;
        int poolFill = 0;
        // The first window is evaluated once 513 squares have been summed, and each later window
        // when the counter reaches 512 again. A trailing partial window is ignored, so input
        // shorter than 513 samples gives 0.
        for (int k = 0; k < data.length; k++) {
            poolRms += data[k] * data[k];
            if (poolFill == poolSize) {
                poolRms /= poolSize;
                poolRms = (float) Math.sqrt(poolRms);
                if (poolRms > rms) {
                    rms = poolRms;
                }
                poolFill = 0;
                poolRms = 0;
            }
            poolFill++;
        }
        
        res = rms;
        return res;
    }
}
