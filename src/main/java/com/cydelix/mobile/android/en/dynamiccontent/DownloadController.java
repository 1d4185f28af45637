/*
 * Operations a trigger view uses to drive one package download and to close it.
 */
package com.cydelix.mobile.android.en.dynamiccontent;

public interface DownloadController {
  void start();
  void setDismissListener( final DismissListener listener );
  void setView( final TriggerView view );
  void close( final boolean showAnalytic );
  void cancel();
}
