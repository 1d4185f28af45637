/*
 * Callback a download controller fires when it is closed, before the download is cancelled.
 */
package com.cydelix.mobile.android.en.dynamiccontent;

public interface DismissListener {
  public void onDismiss();
}
