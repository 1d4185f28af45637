package com.cydelix.mobile.android.en.util;

import android.view.View;

/**
 * Listener for drop events of the {@link DragDropController}
 */
public interface DropListener {

  /**
   * Will be called, when drop enters a valid drop view
   * @param view the hovered dropview
   */
  public void enteredDropView(View view);

  /**
   * Will be called, when drop is removed from a valid dropview (not hovered)
   * @param view the no longer hovered dropview
   */
  public void lostDropView(View view);


  /**
   * Will be called, when drop is finished on a valid drop-view
   * @param dragBase base view for dragging (this view will be moved away from it's original position)
   * @param view the dropped view
   */
  public void onDropped(View dragBase, View view);

}
