/*
 * Copies the next block of up to 2000 reference samples from an AudioFileLoader into the native
 * analyser and reposts itself. Once the samples are used up, it finalizes the channel and notifies
 * the listener.
 */
package com.cydelix.mobile.android.en.audiolib;

final class ChunkTask implements Runnable {
	    private final AudioFileLoader loader;

        ChunkTask(AudioFileLoader loader) {
	        this.loader = loader;
	    }

        @Override
        public final void run() {
        
            // A stopped loader ends the chain silently, without finalizing the channel or calling
            // the listener.
            if (loader.state != AudioFileLoader.LOADER_STATE_LOADING)
            {
                return;
            }
            if (loader.offset < loader.samples.length)
            {
                float[] buffer = new float[Math.min(loader.samples.length - loader.offset, 2000)];
                for (int i = 0; i < Math.min(loader.samples.length - loader.offset, 2000); i++)
                {
                    buffer[i] = loader.samples[i + loader.offset];
                }
                loader.analyser.loadChannel(buffer, buffer.length, loader.gain);
              
                // Advances by a full 2000 even after a shorter last block, e.g. 5000 samples load
                // as 2000, 2000 and 1000, and the fourth run finalizes.
                loader.offset += 2000;
                loader.scheduleChunk();
            }
            else
            {
                loader.analyser.finalizeLoadChannel();
                loader.state = AudioFileLoader.LOADER_STATE_LOADED;
                
                if (loader.listener != null)
                {
                    loader.listener.onLoaded();
                }
            }
        }
    }
