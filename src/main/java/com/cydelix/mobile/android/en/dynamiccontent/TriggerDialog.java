/*
 * Full-screen translucent dialog that hosts one download panel. Each show builds a fresh
 * DynamicContentView and DownloadControllerImpl, wires them together with this dialog as the
 * dismiss listener, and slides the panel up while fading in the background. Closing runs in
 * reverse: the controller calls onDismiss, which starts the slide-down and fade-out, and the end
 * of the slide animation calls dismiss, which unlinks view, controller and listener. The back key
 * is routed into that same close path instead of closing the dialog directly.
 */
package com.cydelix.mobile.android.en.dynamiccontent;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.id.R;

public final class TriggerDialog extends Dialog implements Animation.AnimationListener, DismissListener {
  
  private Context context;
  private DynamicContentView view;
  private DownloadManager downloadManager;
  private Language request;
  private DownloadController controller;
  private int type;
  
  public TriggerDialog( final Context context, final DownloadManager downloadManager, final Language request, final int type ){
    super( context, android.R.style.Theme_Translucent_NoTitleBar );
    
    this.context = context;
    this.downloadManager = downloadManager;
    this.request = request;
    this.type = type;
  }
  
  @Override
  public final void show(){
    view = new DynamicContentView( context, type );
    // Creating the controller logs the shown event, so each call to show logs one.
    controller = new DownloadControllerImpl( getContext(), downloadManager, request, type );
    controller.setDismissListener( this );
    view.setController( controller );
    
    // Content must be set before the lookups below, which find the panel and background ids in it.
    setContentView( view );
    super.show();
    
    // create show animation
    Animation animation = new TranslateAnimation( 
                              Animation.ABSOLUTE, 0.0f, 
                              Animation.ABSOLUTE, 0.0f, 
                              Animation.RELATIVE_TO_PARENT, 1.0f, 
                              Animation.ABSOLUTE, 0.0f );
    // The panel starts one full parent height below its place and slides up over 500 ms.
    animation.setDuration( 500 );
    View triggerView = findViewById( R.id.dynamic_content_trigger_dialog );
    triggerView.startAnimation( animation );

    // create background animation
    animation = new AlphaAnimation( 0.0f, 1.0f );
    animation.setDuration( 500 );
    triggerView = findViewById( R.id.dynamic_content_trigger_background );
    triggerView.startAnimation( animation );
  }
  
  @Override
  public final void dismiss(){
    // Unlinking after super.dismiss means no later download callback reaches the removed view or
    // this dialog.
    super.dismiss();
    view.detach();
    controller.setDismissListener( null );
    controller = null;
    view = null;
  }

  @Override
  public final void onDismiss() {
    // create hide animation
    Animation animation = new TranslateAnimation( 
                                Animation.ABSOLUTE, 0.0f, 
                                Animation.ABSOLUTE, 0.0f, 
                                Animation.ABSOLUTE, 0.0f, 
                                Animation.RELATIVE_TO_PARENT, 1.0f );
    animation.setDuration( 500 );
    // setFillAfter keeps the panel and background hidden after the animations end, until dismiss
    // removes the dialog.
    animation.setFillAfter( true );
    // Only the slide animation has the listener, so dismiss runs once, when it ends; both
    // animations run 500 ms.
    animation.setAnimationListener( this );
    View triggerView = findViewById( R.id.dynamic_content_trigger_dialog );
    triggerView.startAnimation( animation );
    
    // create background animation
    animation = new AlphaAnimation( 1.0f, 0.0f );
    animation.setDuration( 500 );
    animation.setFillAfter( true );
    triggerView = findViewById( R.id.dynamic_content_trigger_background );
    triggerView.startAnimation( animation );
  }

  @Override
  public final void onAnimationEnd( Animation animation ) {
    dismiss();
  }
  
  @Override
  public final boolean onKeyDown( int keyCode, KeyEvent event ){
    // Back sends the close through the view, so it is logged as a user close and plays the hide
    // animation; after dismiss the view is null and the key goes to the default handler.
    if( keyCode == KeyEvent.KEYCODE_BACK && view != null ){
      view.requestClose();
      return true;
    }
    
    return super.onKeyDown( keyCode, event );
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
  @Override
  public final void onAnimationStart(Animation animation) {
  }
  
}
