package com.cydelix.mobile.android.en.util;

import android.view.View;

/**
 * Listener for drag events of the {@link DragDropController}
 */
public interface DragListener {

  /**
   * Will be called on beginning of a drag gesture
   * @param view the dragged view
   */
  public void beginDrag(View view);

  /**
   * Will be called when dragging is over (view is dropped)
   */
  public void onDragEnd();

}
