/*
 * Callback that reports progress as an int or a long and asks whether to stop.
 */
package com.cydelix.mobile.android.en.util;

public interface ProgressListener {
  boolean isCancelled2();
  void onProgress(int progress);
  void onProgressLong(long progress);
}
