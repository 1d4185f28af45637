/*
 * Binds the native analyser from the "AudioLib" library, which is loaded when the class is first
 * initialised. The controller calls initAnalyserLib first and reads getRating and getMatch before
 * destroyAnalyserLib.
 */
package com.cydelix.mobile.android.en.audiolib;

public class AudioLibWrapper {
    
	public native void initAnalyserLib ();
	public native boolean process(float [] samples, int count);
	public native float getRating();
    public native float prepareLoadChannel();
    public native void loadChannel(float [] samples, int count, float gain);
    public native void finalizeLoadChannel();
    public native float getRMS();
    public native void updateRMS(float [] samples, int count);

    public native void destroyAnalyserLib();
    
    public native float getMatch();

    static {
        System.loadLibrary("AudioLib"); 
    }
    
}
