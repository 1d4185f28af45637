/*
 * Panel that offers a package download, shows its progress and ends in a finished, cancelled or
 * error state. It inflates its layout, picks title and message texts by download mode, and turns
 * clicks into calls on its DownloadController, which calls back through the TriggerView methods.
 * The downloading flag is set when the arrow starts a download and cleared by every end state, and
 * it gates both the start button and progress updates. setController links controller and view
 * both ways, and detach unlinks them.
 */
package com.cydelix.mobile.android.en.dynamiccontent;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.id.R;

public final class DynamicContentView extends LinearLayout implements OnClickListener, TriggerView {

  private Context context = null;
  private TextView titleView = null;
  private TextView subtitleView = null;
  private TextView messageView = null;
  private ProgressBar progressBar = null;
  private View downloadContainer = null;
  private View finishContainer = null;
  private View errorContainer = null;
  /**
   * Package-private; it is null before setController and after detach, so every use checks it.
   */
  DownloadController controller = null;
  /**
   * True from an arrow click until showFinished, showCancelled or showError; while it is true,
   * further arrow clicks are ignored.
   */
  private boolean downloading = false;
  private int type;
  
  public DynamicContentView( final Context context, final int type ) {
    super( context );
    
    this.context = context;
    this.type = type;
    inflate( getContext(), R.layout.dynamic_content_trigger_view, this );
    
    // All four buttons share onClick, which tells them apart by view id.
    findViewById( R.id.dynamic_content_trigger_view_arrow ).setOnClickListener( this );
    findViewById( R.id.dynamic_content_trigger_view_close ).setOnClickListener( this );
    findViewById( R.id.dynamic_content_trigger_view_cancel_download ).setOnClickListener( this );
    findViewById( R.id.dynamic_content_trigger_view_error ).setOnClickListener( this );
    
    this.titleView = (TextView) findViewById( R.id.dynamic_content_trigger_view_title );
    this.subtitleView = (TextView) findViewById( R.id.dynamic_content_trigger_view_action_subtitle );
    this.messageView = (TextView) findViewById( R.id.dynamic_content_trigger_view_action_message );
    this.progressBar = (ProgressBar) findViewById( R.id.dynamic_content_trigger_view_progress );
    this.downloadContainer = findViewById( R.id.dynamic_content_trigger_view_download_container );
    this.finishContainer = findViewById( R.id.dynamic_content_trigger_view_finish_container );
    this.errorContainer = findViewById( R.id.dynamic_content_trigger_view_error_container );
    
    bindTexts();
  }
  
  /**
   * Restores the pre-download state: the download section is shown and the error section and
   * cancel button are hidden, while the finish section is left as it is.
   */
  private void bindTexts(){
    downloadContainer.setVisibility( View.VISIBLE );
    errorContainer.setVisibility( View.INVISIBLE );
    findViewById( R.id.dynamic_content_trigger_view_cancel_download ).setVisibility( View.INVISIBLE );
    
    // Texts depend on the mode; some are passed through LanguageManager.getString with the
    // resource text as argument, and others are set straight from resources. An unknown mode keeps
    // the layout's own texts.
    switch( type ){
      case DownloadMode.AFTER_PURCHASE:
        titleView.setText( R.string.dynamic_content_purchase_view_title );
        subtitleView.setText( R.string.dynamic_content_purchase_pre_download_title );
        messageView.setText( LanguageManager.getString( context, getResources().getString( R.string.dynamic_content_purchase_pre_download_subtitle ) ) );
        break;
      case DownloadMode.AFTER_UPGRADE:
      case DownloadMode.AFTER_LOGIN:
        titleView.setText( R.string.dynamic_content_update_view_title );
        subtitleView.setText( LanguageManager.getString( context, getResources().getString( R.string.dynamic_content_update_pre_download_title ) ) );
        messageView.setText( R.string.dynamic_content_update_pre_download_subtitle );
        break;
      case DownloadMode.LANGUAGE_SWITCH:
      case DownloadMode.COURSE_LIST:
      case DownloadMode.HOME_SCREEN:
      case DownloadMode.TUTORIAL:
        titleView.setText( R.string.dynamic_content_language_view_title );
        subtitleView.setText( LanguageManager.getString( context, getResources().getString( R.string.dynamic_content_language_pre_download_title ) ) );
        messageView.setText( R.string.dynamic_content_language_pre_download_subtitle );
        break;
      default:
        break;
    }    
  }
  
  public final void setController( final DownloadController controller ) {
    this.controller = controller;
    // Registers this view on the controller so its callbacks reach updateProgress and the show
    // methods.
    this.controller.setView( this );
  }
  
  public final void detach() {
    if( controller != null ){
      // Clears the controller's back-reference so callbacks arriving after the dialog closes no
      // longer touch this view.
      controller.setView( null );
      controller = null;
    }
  }
  
  @Override
  public final void updateProgress( final int percent, final int total_MB ) {
    // Progress from the controller is ignored unless a download was started from this view.
    if( downloading ){
      progressBar.setProgress( percent );
      
      // calculate labels showing download status
      final Float dividisor = 1024.0f * 1024.0f;
      
      // total_MB carries the byte count from onBytesChanged. Example: a total of 10485760 at
      // percent 50 gives 10485760 * 50 / 100 / 1048576 = 5.0 and a total of 10.0, shown as "5.0 /
      // 10.0 MB". String.format uses the default locale, so the decimal separator may be a comma.
      String downloadedBytesS = String.format( "%.1f", (float) total_MB * (float) percent / 100.0f / dividisor );
      String totalBytesS;
      // Before the size is known the total is 0: the downloaded part then reads 0.0 and a fixed
      // 5.0 is shown as the total.
      if( total_MB != 0 ){
        totalBytesS = String.format( "%.1f", (float) total_MB / dividisor );
      }
      else{
        totalBytesS = String.format( "%.1f", 5.0f );
      }
      
      messageView.setText( downloadedBytesS + " " + "/" + " " + totalBytesS + " " + "MB");
    }
  }

  @Override
  public final void showFinished() {
    downloading = false;
    downloadContainer.setVisibility( View.INVISIBLE );
    finishContainer.setVisibility( View.VISIBLE );
    progressBar.setProgress( 100 );
    
    // new Handler() binds to the calling thread's looper, so this must run on a thread that has
    // one. After 2 seconds the panel closes itself with close(false), which logs no close event;
    // the null check covers a dialog already dismissed by then.
    new Handler().postDelayed( new Runnable() {
      @Override
      public final void run() {
        if( controller != null ){
          controller.close( false );
        }
      }
    }, 2000 );
  }
  
  @Override
  public final void showCancelled() {
    // Hides the download section and then calls bindTexts, which shows it again with the original
    // texts and hides the cancel button, ready for another start.
    downloading = false;
    downloadContainer.setVisibility( View.INVISIBLE );
    progressBar.setProgress( 100 );
    bindTexts();
  }

  @Override
  public final void showError() {
    // The error container is clickable, and tapping it calls bindTexts to go back to the start
    // state.
    downloading = false;
    downloadContainer.setVisibility( View.INVISIBLE );
    errorContainer.setVisibility( View.VISIBLE );
    progressBar.setProgress( 100 );
  }
  
  @Override
  public final void onClick( View view ) {
    int ressourceId = view.getId();
    switch( ressourceId ){
      case R.id.dynamic_content_trigger_view_close:
        if( controller != null ){
          controller.close( true );
        }
        break;
      case R.id.dynamic_content_trigger_view_arrow:
        // The !downloading guard stops a second start while one is running.
        if( controller != null && !downloading ){
          downloading = true;
          subtitleView.setText( R.string.dynamic_content_download_title );
          messageView.setText( "" );
          findViewById( R.id.dynamic_content_trigger_view_cancel_download ).setVisibility( View.VISIBLE );
          controller.start();
          progressBar.setProgress( 0 );
        }
        break;
      case R.id.dynamic_content_trigger_view_cancel_download:
        if( controller != null ){
          controller.cancel();
        }
        break;
      case R.id.dynamic_content_trigger_view_error:
        // Leaves the error state by restoring the pre-download texts and hiding the error
        // container again.
        bindTexts();
        break;
    }
  }

  /**
   * Close path used by the dialog's back key; it counts as a user close, like the close button.
   */
  public final void requestClose() {
    if( controller != null ){
      controller.close( true );
    }
  }
}
