/*
 * Captures mono 16-bit microphone audio at 44100 Hz on its own thread and cuts it into 4096-sample
 * blocks. Each block is resampled to the configured rate and stored in a 100-slot ring. After each
 * store the thread posts a notification to the main looper, where the listener reads the slot.
 * Setting stopped ends the loop, and the finally block releases the recorder.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.cydelix.mobile.android.en.util.ErrorReporter;

public final class RecordingThread extends Thread {

	/**
	 * Ring of resampled blocks, created in run; slot writeIndex % 100 receives each new block.
	 */
	public short [] [] buffers;
	public int writeIndex;
	public boolean stopped;
	private AudioRecord recorder;
	/**
	 * Target rate for resampling; setSampleRate must be called before start, because run builds
	 * the Resampler from it only once.
	 */
	private int sampleRate = 44100;
	private final int defaultRate = 44100;
	RecordingListener listener;

	public RecordingThread(RecordingListener listener) {
		super();
		stopped = false;

		writeIndex = 0;

		this.listener = listener;
	}

	@Override
	public final void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		stopped = false;
		
		buffers = new short [100][];
		writeIndex = 0;
		
		// - 1. setup recorder
		try
		{
            int bufferSize = AudioRecord.getMinBufferSize(defaultRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The recorder's internal buffer is sized at ten times the platform minimum.
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, defaultRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10);
            recorder.startRecording();
            new RecorderInputStream(this, recorder);
            
            // - 2. setup resampler
            Resampler resampler = new Resampler(defaultRate, sampleRate);
			
			// - 3. read data until stopped
			while (!stopped) 
			{			    
				 short[] buffer;
			     
			     buffer = new short[4096];
			     int read = 0;
			     // A block is kept only when completely filled; if stopped is set mid-fill, the
			     // break below drops the partial block.
			     while (read < buffer.length && !stopped)
			     {
			         int n = recorder.read(buffer, read, buffer.length - read);
			         // Negative values are AudioRecord error codes; the exception ends the loop
			         // and is reported by the catch below.
			         if (n < 0)
			         {
			             throw new IllegalStateException("AudioRecord.read returned " + n);
			         }
			         read += n;
			     }
			     if (read < buffer.length)
			     {
			         break;
			     }
				
				 buffer = resampler.resample(buffer);
				 
				 buffers[writeIndex++ % buffers.length] = buffer;
				 if (listener != null) 
				 {
					 new Handler(Looper.getMainLooper()).post(new ListenerNotifier(this));
				 }
			}
		}
		catch (Throwable e)
		{
		    ErrorReporter.report(e);
		}
		finally
		{
		    try
		    {
		        this.release();
		    }
		    catch (Exception ex)
		    {
		        ErrorReporter.report(ex);
		    }
		    recorder = null;
		}
		
	}

	private void release() {
		if (recorder != null) {
			if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
				recorder.stop();
			}
			recorder.release();
		}
	}

	public final void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
}
