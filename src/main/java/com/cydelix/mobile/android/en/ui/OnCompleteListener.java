package com.cydelix.mobile.android.en.ui;

/**
 * Callback invoked on completion.
 */
public interface OnCompleteListener {
    
	/**
	 * Called on completion.
	 */
	void onComplete();

}
