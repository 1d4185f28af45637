/*
 * Decodes an audio file fully into memory, pads it with silence and feeds it in 2000-sample chunks
 * to the native analyser as its reference channel. load runs the decoder synchronously and derives
 * a gain from the loudest window. ChunkTask runs, posted every 5 ms through scheduleChunk, then
 * read samples, offset, gain and state from this object until the end is reached or stop changes
 * the state. The end of loading, or a failure, is reported once through the LoadListener.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.content.Context;
import android.os.Handler;

import com.cydelix.mobile.android.en.util.ErrorReporter;

public final class AudioFileLoader {

        static final int LOADER_STATE_LOADING = 1;
        static final int LOADER_STATE_STOPPED = 2;
        static final int LOADER_STATE_LOADED = 3;
    
        /**
         * Holds one of the three LOADER_STATE values; ChunkTask stops rescheduling as soon as it
         * is anything but LOADING.
         */
        int state;
		private String path;
		float[] samples;
		private SampleDecoder decoder;
		LoadListener listener;
		float gain;
		AudioLibWrapper analyser;
		private Context context;
        int offset;
		
		public static AudioFileLoader create(String path, Context context, AudioLibWrapper analyser) {
			return new AudioFileLoader(path, context, analyser);
		}
		
		private AudioFileLoader(String path, Context context, AudioLibWrapper analyser) {
			this.path = path;
			this.context = context;
			this.analyser = analyser;
		}
		
		public final void load(LoadListener listener) {
		    state = LOADER_STATE_LOADING;
		    this.listener  = listener;
			try {
				decoder = SampleDecoder.create(FileInputSource.create(path, context));
				decoder.start();
				float peakRms;
				
				// Only the first sampleCount decoded values are copied, because the decoder's
				// array can have spare capacity, and 32768 zero samples of silence follow them.
				float[] pcm = new float[decoder.sampleCount + 32768];
				for (int i = 0; i < pcm.length; i++)
			    {
				    if (i < decoder.sampleCount)
				    {
				        pcm[i] = decoder.samples[i];
				    }
				    else
				    {
	                    pcm[i] = 0;
	                    
				    }
			    }
				samples = pcm;			    
				new StringBuilder("buffercount: ").append(decoder.sampleCount);
				peakRms = AudioUtils.peakRms(samples);
				// Scales the reference so its loudest window sits at 0.5, e.g. a peak RMS of 0.25
				// gives a gain of 2.
				gain = 0.5f / peakRms;
			    
				analyser.prepareLoadChannel();
			    scheduleChunk();
			} catch (Exception e) {
                new StringBuilder("Error reading audio file: ").append(e.getLocalizedMessage());
                ErrorReporter.report(e);
                // A missing or undecodable file still ends the loading, so the recording starts
                // (rated against no reference) instead of waiting forever.
                state = LOADER_STATE_LOADED;
                if (listener != null) {
                    listener.onLoaded();
                }
			}
		}
		
		public final void stop() {
		    state = LOADER_STATE_STOPPED;
		}
		
		public final int getSampleRate() {
			return decoder.getSampleRate();
		}

		final void scheduleChunk() {
		    // The no-argument Handler uses the calling thread's Looper, so load must run on a
		    // thread that has one, and every ChunkTask then runs on that thread.
		    new Handler().postDelayed(new ChunkTask(this), 5);
		}
		
	}
