/*
 * Bridges loader completion to the controller: it first fires the finish-loading trigger and only
 * then calls the caller's callback, so the callback runs after that transition.
 */
package com.cydelix.mobile.android.en.audiolib;

final class LoadCompleteListener implements LoadListener {
	    private final AudioRecorderController owner;
        private final LoadCallback listener;

        LoadCompleteListener(AudioRecorderController owner, LoadCallback listener)
        {
	        this.owner = owner;
	        this.listener = listener;
	    }

        @Override
        public final void onLoaded() 
        {
        	owner.dispatchTrigger(RecorderTrigger.TRIGGER_FINISH_LOADING);
            listener.onLoadComplete();           
        }
    }
