/*
 * Single callback run when some awaited work is done, with no arguments.
 */
package com.cydelix.mobile.android.screens;

public interface CompletionCallback {
  void onComplete();
}
