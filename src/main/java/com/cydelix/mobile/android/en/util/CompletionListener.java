/*
 * Callback with no arguments, called once an asynchronous job ends.
 */
package com.cydelix.mobile.android.en.util;

public interface CompletionListener {
	void onComplete();
}
