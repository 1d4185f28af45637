/*
 * Records microphone audio, rates it through the native analyser against a loaded reference file,
 * and drives the whole lifecycle through a state machine. loadFile feeds the reference in through
 * AudioFileLoader. start launches a RecordingThread whose buffers come back through onBufferReady
 * on the main thread, where processChunk detects the start and end of speech and stops the
 * recording. Stopping waits for the thread, then checks at 200 ms intervals through StopCheckTask
 * and finishStop until no more buffers arrive. Only then does it read the score, release the
 * native library and notify the StopListener.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.content.Context;
import android.os.Handler;

import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import org.mirodex.StateMachine;
import org.mirodex.core.delegates.Func;

public final class AudioRecorderController implements RecordingListener {

	RecordingThread recordingThread;	
	AudioFileLoader loader;
	/**
	 * Counts buffers processed since start; it selects the next ring slot in
	 * recordingThread.buffers and caps the recording length.
	 */
	int chunkIndex = 0;

	
    private AudioLibWrapper m_lib;

	StopListener stopListener;

    private float rating;

    private float match;

    private LevelListener levelListener;
    
    StateMachine<RecorderState, RecorderTrigger> stateMachine;
    
	Context context;
    /**
     * Guard for the INIT-to-recording transition; it yields rmsOnly, so recording straight from
     * INIT is only allowed in level-only mode and otherwise a file must be loaded first.
     */
    private Func<Boolean> stateSupplier = new StateValueSupplier(this);

    /**
     * When true, buffers only update the level meter and no speech detection runs, so recording
     * continues until stop is called from outside.
     */
    boolean rmsOnly;

    
    public AudioRecorderController(Context context) {
        
    	this.context = context;
    	
        m_lib = new AudioLibWrapper();
        // The native library is set up once per controller and both stop paths destroy it; start
        // also returns early once the state is STOPPED, so a controller serves a single session.
        m_lib.initAnalyserLib();
        
        chunkIndex = 0;
        rmsOnly = false;
        
        stateMachine = new StateMachine<RecorderState, RecorderTrigger>(RecorderState.STATE_INIT);
        
        try {
        	stateMachine.configure(RecorderState.STATE_INIT)
        		.permitIf(RecorderTrigger.TRIGGER_START_RECORDING, RecorderState.STATE_RECORDING_WAIT_SPEAKING, stateSupplier) // Start recording
        		.permit(RecorderTrigger.TRIGGER_START_LOADING, RecorderState.STATE_LOADING) // Start loading
        		.permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_STOPPED); // Stop before recording started
        	
        	stateMachine.configure(RecorderState.STATE_LOADING)
        		.permit(RecorderTrigger.TRIGGER_FINISH_LOADING, RecorderState.STATE_LOADING_FINISHED) // Loading successfully finished
        		.permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_STOPPED); // Stop during loading
        	
        	stateMachine.configure(RecorderState.STATE_LOADING_FINISHED)
        		.permit(RecorderTrigger.TRIGGER_START_RECORDING, RecorderState.STATE_RECORDING_WAIT_SPEAKING) // Start recording
        		.permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_STOPPED); // Stop after loading finished
        	
        	stateMachine.configure(RecorderState.STATE_RECORDING_WAIT_SPEAKING)
        		.permit(RecorderTrigger.TRIGGER_START_SPEAKING, RecorderState.STATE_RECORDING_IS_SPEAKING) // Start speaking
        		.permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY);  // Stop without speaking detected
        	
        	stateMachine.configure(RecorderState.STATE_RECORDING_IS_SPEAKING)
        		.permit(RecorderTrigger.TRIGGER_FINISH_SPEAKING, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY) // Finish speaking
        		.permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY); // Stop during speaking
        	
        	// Once stopping, only the buffer-check triggers are configured; a further STOP here is
        	// not a permitted transition.
        	stateMachine.configure(RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY)
        		.permit(RecorderTrigger.TRIGGER_ASSUME_BUFFER_EMPTY, RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY); // Got last buffer
        	
        	stateMachine.configure(RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY)
        		.permit(RecorderTrigger.TRIGGER_BUFFER_NOT_EMPTY, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY) // Receive further buffers
        		.permit(RecorderTrigger.TRIGGER_BUFFER_EMPTY, RecorderState.STATE_STOPPED); // After waiting for some time buffers are still empty 
        
        } catch (Exception ex) {        	
        	ErrorReporter.report(ex);
        }
	}

	void dispatchTrigger(RecorderTrigger trigger) {
    	
    	try { 
			new StringBuilder("current state: ").append(stateMachine.getState());
	    	new StringBuilder("trigger: ").append(trigger);	    	
    		// A rejected trigger or any other error from the state machine is handed to the
    		// default uncaught-exception handler instead of being thrown to the caller.
    		stateMachine.fire(trigger);
    	} catch (Exception ex) {        	
    		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
    	}
    	
    }
    
    public final void enableRmsOnly(boolean enable) {
		this.rmsOnly = enable;
	}
    
	public final void setStopListener(StopListener listener) {
	    stopListener = listener;
	}
	
	public final void setLevelListener(LevelListener levelListener) {
		this.levelListener = levelListener;
	}
	
	public final void start() {
	    
	    // The count is reset before the busy check, so a refused start still clears it.
	    chunkIndex = 0;
	    
	    if (isBusy()) 
	    {
	    	return;
	    }
	    
	    dispatchTrigger(RecorderTrigger.TRIGGER_START_RECORDING);
	
	    recordingThread = new RecordingThread(this);
	    
	    // Without a loader, or when the decoder reports 0, the thread keeps its default target
	    // rate of 44100 Hz.
	    if (loader != null && loader.getSampleRate() != 0)
	    {
	        recordingThread.setSampleRate(loader.getSampleRate());
	    }
	    
	    recordingThread.start();
	}

	private boolean isBusy() {
		
		return isStopping() || isStopped();
	}

	public final void stop() {
		   
	    if (isStopped() || isStopping()) {
	    	return;
	    }
	
	    // Before recording starts there is no thread to drain, so this branch completes the stop
	    // at once.
	    boolean isRecordingStopped = stateMachine.getState() == RecorderState.STATE_INIT 
	    		|| stateMachine.getState() == RecorderState.STATE_LOADING
	    		|| stateMachine.getState() == RecorderState.STATE_LOADING_FINISHED;
	    		
	    if (isRecordingStopped)
	    {
	        // - 1. stop the loader
	    	releaseLoader();
	        
	    	dispatchTrigger(RecorderTrigger.TRIGGER_STOP);
	        
	        // - 2. release
	        m_lib.destroyAnalyserLib();
	        
	        // - 3. complete
	        if (stopListener != null) 
	        {
	            stopListener.onStopped();
	        }   
	    }
	    else
	    {
	    	// Moves to TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY; from here on, onBufferReady discards
	    	// incoming buffers.
	    	dispatchTrigger(RecorderTrigger.TRIGGER_STOP);
	        
	        // - 2. wait for thread to finish
	    	recordingThread.stopped = true;
	    	// The thread leaves its loop once stopped is true. join blocks the calling thread
	    	// until the last read returns.
	    	try {
	    		recordingThread.join();
	    	} catch (InterruptedException e) {	
	    		ErrorReporter.report(e);				
			}
	        
	        // - 3. check for remaining buffers
	        finishStop();
	    }
		
	}

	/**
	 * Runs first from stop and then from each StopCheckTask. In WAIT_UNTIL_BUFFER_EMPTY it moves
	 * to ASSUME_BUFFER_EMPTY and checks again 200 ms later; if a buffer arrives in between,
	 * onBufferReady moves back to WAIT and the cycle repeats. Only a full 200 ms without buffers
	 * reaches the branch that reads the results and stops. When stop runs on the main thread,
	 * notifications posted while join was blocking are delivered after it returns, so they can
	 * send the state back to WAIT once more.
	 */
	final void finishStop() {		
		if (stateMachine.getState() == RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY ) {
	        
	        // Rating and match must be read before destroyAnalyserLib releases the native state.
	        rating = m_lib.getRating();
	        match = m_lib.getMatch();

	        m_lib.destroyAnalyserLib();
	        
	        dispatchTrigger(RecorderTrigger.TRIGGER_BUFFER_EMPTY);
	        
	        if (stopListener != null) {
		        stopListener.onStopped();
	        }
	    
	    } else {
		   //still got buffers, start checks
	    	
	    	dispatchTrigger(RecorderTrigger.TRIGGER_ASSUME_BUFFER_EMPTY);
		
		 	// The no-argument Handler binds to the calling thread's Looper, so the next check runs
		 	// on that same thread.
		 	new Handler().postDelayed(new StopCheckTask(this), 200);
	    }

	}
	
	public final void loadFile(String path, LoadCallback callback) {		
        // The configuration above permits this trigger only from STATE_INIT.
        dispatchTrigger(RecorderTrigger.TRIGGER_START_LOADING);
        
	    new StringBuilder("loading file: ").append(path);
	    
	    releaseLoader();
	        
	    loader  = AudioFileLoader.create(path, context, m_lib);
	    loader.load(new LoadCompleteListener(this, callback));
	}

	private void releaseLoader() {
		if (loader != null)
	    {
	        loader.stop();
	    }
	}
	
	/**
	 * Returns 0 once 100 or more buffers were processed, e.g. when the chunk limit ended the
	 * recording, which needs chunkIndex above 100.
	 */
	public final float getScore() {
		if (chunkIndex < 100)
	    {
		    return rating;
	    }
	    
		return 0;
	}

    private void processChunk(short[] bufSrc) 
    {
        UserPreferences prefs = UserPreferences.getInstance();        
        
        // Converts 16-bit samples to floats in [-1, 1) scaled by the user's gain setting divided
        // by 10.
        float[] buf = AudioUtils.toFloatArray(bufSrc, prefs.getAudioGain() / 10);
        
        if (rmsOnly)
        {
            m_lib.updateRMS(buf, buf.length);
            pushRms();
        }
        else
        {
            // process reports whether the native analyser detected a signal in this buffer, and
            // the result drives the speech transitions below.
            boolean signal = m_lib.process(buf, buf.length);
            pushRms();

            boolean startSpeaking = signal && stateMachine.getState() == RecorderState.STATE_RECORDING_WAIT_SPEAKING;
			// The chunk limit ends recording after more than 100 buffers of 4096 samples captured
			// at 44100 Hz, about 9.4 seconds (101 × 4096 / 44100), even while the user is still
			// speaking. Because && binds tighter than ||, the limit applies in any state.
			boolean finishSpeaking = !signal && stateMachine.getState() == RecorderState.STATE_RECORDING_IS_SPEAKING
            				|| chunkIndex > 100;
			
			if (startSpeaking) {
				dispatchTrigger(RecorderTrigger.TRIGGER_START_SPEAKING);
			} else if (finishSpeaking && !isBusy() && recordingThread != null ) {			
			    stop();
			}	
        }
    }

	private void pushRms() {
		if (levelListener != null)
            {
            	levelListener.onLevel(m_lib.getRMS());
            }
	}

	@Override
	public final void onBufferReady() {
		// While stopping, buffer contents are discarded; their arrival only tells the drain check
		// that audio is still coming.
		if (isStopping()) 
		{			
			if (stateMachine.getState() == RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY ) {
			    // got buffer while in ASSUME_BUFFER_EMPTY - trigger transition
				dispatchTrigger(RecorderTrigger.TRIGGER_BUFFER_NOT_EMPTY);
			}
			
			// else just ignore
			
			return;
		}
			
	    try {	    	
	    	// Reader and writer share the 100-slot ring, and the thread posts one notification per
	    	// written buffer, so the n-th notification reads the slot of the n-th write.
	    	int bufferIndex = chunkIndex % recordingThread.buffers.length;
	    	short[] bufSrc = recordingThread.buffers[bufferIndex];
	    	
	    	new StringBuilder("read, ix: ").append(chunkIndex).append(", ").append(recordingThread.writeIndex);
	        chunkIndex++;

	        processChunk(bufSrc);	           
	    } catch (Exception e) {
	    	ErrorReporter.report(e);				
		}
	}

	private boolean isStopping()
	{
		return stateMachine.getState() == RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY 
				|| stateMachine.getState() == RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY;
	}
	
	private boolean isStopped() {
		return stateMachine.getState() == RecorderState.STATE_STOPPED;
	}
}
