/*
 * Drives one package download for a Language request and reports on it. The trigger view calls
 * start, cancel or close, and the DownloadManager calls back through the DownloadCallback methods,
 * which pass progress and outcome on to the attached TriggerView. Each step logs an analytics
 * event tagged with the current network type, an event name picked from the download mode, and the
 * value held in downloadId. The view is set and cleared through setView, and success or failure is
 * shown and logged only while a view is attached.
 */
package com.cydelix.mobile.android.en.dynamiccontent;

import android.content.Context;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.model.DownloadCallback;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.util.ErrorReporter;

public final class DownloadControllerImpl implements DownloadController, DownloadCallback {
  
  private Context context;
  private DownloadManager downloadManager;
  private Language request;
  private TriggerView view;
  private String eventName;
  /**
   * Holds the expected byte count from onBytesChanged, narrowed to int; it is still 0 when the
   * constructor logs the shown event.
   */
  private int downloadId = 0;
  private DismissListener dismissListener;
  
  public DownloadControllerImpl( final Context ctx, final DownloadManager manager, final Language request, final int type ) {
    context = ctx;
    downloadManager = manager;
    this.request = request;
    
    // Maps the download mode to the analytics event name; a type not listed here leaves eventName
    // null.
    switch( type ){
      case DownloadMode.AFTER_LOGIN:
        eventName = "login";
        break;
      case DownloadMode.AFTER_UPGRADE:
        eventName = "update";
        break;
      case DownloadMode.AFTER_PURCHASE:
        eventName = "purchase";
        break;
      case DownloadMode.LANGUAGE_SWITCH:
        eventName = "language_switch";
        break;
      case DownloadMode.COURSE_LIST:
        eventName = "course_list";
        break;
      case DownloadMode.TUTORIAL:
        eventName = "lesson_list";
        break;
      case DownloadMode.HOME_SCREEN:
        eventName = "dashboard";
        break;
    }
    
    TrackerEvents.logDownloadShown( DeviceUtilKt.getNetworkType( context ), eventName, downloadId );
  }
  
  @Override
  public final void setView( final TriggerView view ) {
    this.view = view;
  }
  
  @Override
  public final void setDismissListener( final DismissListener listener ){
    dismissListener = listener;
  }
  
  @Override
  public final void start() {
    try{
      // Passes this object as the callback, so progress and results arrive in onPercentChanged,
      // onBytesChanged, onSuccess and onFailure.
      downloadManager.downloadPackage( request, this );
      TrackerEvents.logDownloadStarted( DeviceUtilKt.getNetworkType( context ), eventName, downloadId );
    } catch( Exception e ){
      // A failure to begin the download is reported and then handled like a download failure, so
      // the view switches to its error state.
      ErrorReporter.report( e );
      e.getMessage();
      onFailure();
    }
  }
  
  @Override
  public final void cancel() {
    // The view is reset before the manager is told to cancel, and the aborted event is logged
    // whether or not a download was running.
    if( view != null ){
      view.showCancelled();
    }

    downloadManager.cancelDownload( request );
    TrackerEvents.logDownloadAborted( DeviceUtilKt.getNetworkType( context ), eventName, downloadId  );
  }

  @Override
  public final void close( final boolean isTriggeredByUser ){
    // The listener is told first, so the host can begin its hide animation while the download is
    // cancelled.
    if( dismissListener != null ){
      dismissListener.onDismiss();
    }

    // The result tells whether a download was under way; it only decides whether a user close is
    // also logged as an abort.
    boolean dWasAlreadyStarted = downloadManager.cancelDownload( request );
    // Closes that the view triggers itself after a finished download pass false and log nothing.
    if( isTriggeredByUser ){
      if( dWasAlreadyStarted ){
        TrackerEvents.logDownloadAborted( DeviceUtilKt.getNetworkType( context ), eventName, downloadId );
      }
      TrackerEvents.logDownloadClosed( DeviceUtilKt.getNetworkType( context ), eventName, downloadId );
    }
  }
  
  @Override
  public final void onPercentChanged( final int percent ) {
    if( view != null ){
      view.updateProgress( percent, downloadId );
    }
  }

  @Override
  public final void onSuccess() {
    // With no view attached, for example after the dialog detached it, the outcome is neither
    // shown nor logged.
    if( view != null ){
      view.showFinished();
      TrackerEvents.logDownloadFinished( DeviceUtilKt.getNetworkType( context ), eventName, downloadId  );
    }
  }

  @Override
  public final void onFailure() {
    // Same rule as onSuccess: with no attached view there is no error display and no failed event.
    if( view != null ){
      view.showError();
      TrackerEvents.logDownloadFailed( DeviceUtilKt.getNetworkType( context ), eventName, downloadId );
    }
  }

  @Override
  public final void onBytesChanged( final long bytesExpected ) {
    // The expected size in bytes is stored in downloadId and later passed to updateProgress as its
    // total, which the view divides by 1024 * 1024 to show megabytes.
    downloadId = (int) bytesExpected;
  }
}
