/*
 * Callbacks a download controller uses to update its panel's progress and end state.
 */
package com.cydelix.mobile.android.en.dynamiccontent;

public interface TriggerView {
  public void updateProgress( int percent, int total );
  public void showFinished();
  public void showCancelled();
  public void showError();
}
