/*
 * Runs after each layout pass of the header description. It tells the adapter whether the text is
 * cut off, and it hides the more button when the text is not cut off.
 */
package com.cydelix.mobile.android.screens;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final TutorialListAdapter adapter;
  final TutorialViewHolder holder;

  HeaderLayoutListener(TutorialListAdapter tutorialListAdapter, TutorialViewHolder tutorialViewHolder) {
    this.adapter = tutorialListAdapter;
    this.holder = tutorialViewHolder;
  }

  @Override
  public final void onGlobalLayout() {
    Layout layout = this.holder.descriptionText.getLayout();
    if (layout != null) {
      int numLines = layout.getLineCount();

      if (numLines > 0) {
        // Truncation shows as an ellipsis on the last line, so a count of 0 there means the whole
        // text fits.
        if (layout.getEllipsisCount(numLines - 1) > 0) {
          this.adapter.ellipsized = true;
        } else {
          this.adapter.ellipsized = false;
          this.holder.moreButton.setVisibility(View.GONE);
        }
      }
    }
  }
}
