package com.cydelix.mobile.android.en.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for a simple DragDrop feature.
 */
public final class DragDropController implements View.OnTouchListener {

  /**
   * Activity for adding popupwindow (= draggable)
   */
  private Activity activity;

  /**
   * List of all possible drop targets
   */
  private List<View> views;

  /**
   * Popup window
   */
  private PopupWindow popup;

  /**
   * Finger offset inside the dragged view at ACTION_DOWN, so the popup keeps the same grab point
   * while it moves.
   */
  private float touchOffsetX;

  private float touchOffsetY;

  /** current hovered view position */
  private int hoveredIndex = -1;

  /** registered listeners */
  private List<DropListener> dropListeners = new ArrayList<DropListener>();

  private List<DragListener> dragListeners = new ArrayList<DragListener>();

  /**
   * Creates a new controller with the given Ui.
   * @param activity the activity, the popup (= draggable) will be added to.
   * @param view the drop target view
   */
  public DragDropController(Activity activity, View view) {
    this.activity = activity;
    List<View> views = new ArrayList<View>();
    views.add(view);
    this.views = views;
  }

  /**
   * Creates a new controller with the given Ui.
   * @param activity the activity, the popup (= draggable) will be added to.
   * @param view the list of Views that can be drop targets
   */
  public DragDropController(Activity activity, List<View> view) {
    this.activity = activity;
    // The list is kept as given; changes to it later change the drop targets.
    this.views = view;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {

    // getActionMasked strips the pointer index bits so multi-touch events still match these cases.
    switch (event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:

      // don't allow parents to steal my clicks
      view.getParent().requestDisallowInterceptTouchEvent(true);

      // hide the view
      view.setVisibility(View.INVISIBLE);

      // copy the relevant view into a Bitmap
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);
      BitmapDrawable d = new BitmapDrawable(activity.getResources(), bitmap);

      // create the new popupwindow
      View popupView = new View(activity);
      popupView.setBackgroundDrawable(d);
      popup = new PopupWindow(popupView);

      // center it at finger
      popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) event.getRawX(), (int) event.getRawY());
      touchOffsetX = event.getX();
      touchOffsetY = event.getY();

      // make sure we set the right size on the drag surface
      popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      // The popup first appears at the raw touch point and is then shifted back by the offset, so
      // the snapshot covers the view's old spot.
      popup.update((int) (event.getRawX() - touchOffsetX), (int) (event.getRawY() - touchOffsetY), view.getMeasuredWidth(), view.getMeasuredHeight());

      // notify the listeners
      notifyDragBegin(popupView);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // set to visible again
      view.setVisibility(View.VISIBLE);

      // dismiss the drag-popup
      popup.dismiss();

      // check what was hit!
      int hitIndex = findViewIndexAt((int) event.getRawX(), (int) event.getRawY());

      new StringBuilder("ACTION_UP, hit view nr ").append(hitIndex);

      // Drops outside every target notify no drop listener, but drag end is still reported below.
      if (hitIndex >= 0 && hitIndex < views.size())
        notifyDropped(view, views.get(hitIndex));

      // reset dragging state
      hoveredIndex = -1;
      notifyDragEnd();

      view.getParent().requestDisallowInterceptTouchEvent(false);
      break;
    case MotionEvent.ACTION_MOVE:

      // Relies on the popup created by ACTION_DOWN.
      popup.update((int) (event.getRawX() - touchOffsetX), (int) (event.getRawY() - touchOffsetY), view.getWidth(), view.getHeight());


      int newHitViewIndex = findViewIndexAt((int)event.getRawX(), (int)event.getRawY());

      // Moving straight from one target onto a target reports lostDropView for the old one, then
      // enteredDropView for the new one.
      if ((newHitViewIndex != -1) && (hoveredIndex != -1) && (newHitViewIndex != hoveredIndex)) {
        // lost drop
        notifyLost(view, views.get(hoveredIndex));

        // entered new
        notifyEntered(view, views.get(newHitViewIndex));

        hoveredIndex = newHitViewIndex;
      }
      else if ((newHitViewIndex != -1) && hoveredIndex == -1) {
        // entered new
        hoveredIndex = newHitViewIndex;

        notifyEntered(view, views.get(newHitViewIndex));
      }
      else if (newHitViewIndex == -1 && hoveredIndex != -1) {
        // lost
        notifyLost(view, views.get(hoveredIndex));

        hoveredIndex = newHitViewIndex;
      }

      break;
    }

    return true;
  }

  /**
   * Compares screen positions with raw touch coordinates; the first matching view wins when
   * targets overlap.
   */
  private int findViewIndexAt(int x, int y) {
    int[] screenCoords = new int[2];

    for(int i = 0;i < views.size();i++) {
      View view = views.get(i);

      view.getLocationOnScreen(screenCoords);

      // Edges are exclusive: a view at left 100 with width 50 is hit only for x from 101 to 149.
      if(screenCoords[0] < x && (screenCoords[0] + view.getWidth()) > x && screenCoords[1] < y && (screenCoords[1] + view.getHeight()) > y) {
        // found!!!
        return i;
      }
    }

    return -1;
  }

  private void notifyDropped(View draggedView, View dropView) {
    for (DropListener listener : dropListeners) {
      listener.onDropped(draggedView, dropView);
    }
  }

  private void notifyEntered(View draggedView, View dropView) {
    for (DropListener listener : dropListeners) {
      listener.enteredDropView(dropView);
    }
  }

  private void notifyLost(View draggedView, View dropView) {
    for (DropListener listener : dropListeners) {
      listener.lostDropView(dropView);
    }
  }

  public final void addDropListener(DropListener listener) {
    dropListeners.add(listener);
  }

  private void notifyDragBegin(View view) {
    for (DragListener listener : dragListeners) {
      listener.beginDrag(view);
    }
  }

  private void notifyDragEnd() {
    for (DragListener listener : dragListeners) {
      listener.onDragEnd();
    }
  }

  public final void addDragListener(DragListener listener) {
    dragListeners.add(listener);
  }
}
