/*
 * Shows one tutorial and keeps its action icon and progress bar in step with that tutorial's
 * download. bind fills the views from the TutorialViewHolder found in the tag, so the holder must
 * be set as the tag before bind is called. While a download runs, bind registers a callback with
 * the shared DownloadManager. That callback passes events to this row only while the row still
 * shows the same tutorial. Progress moves the bar, and both success and failure end in showDone,
 * which picks the icon from the tutorial's final download state.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.model.DownloadCallback;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.TutorialListFragment;
import com.cydelix.mobile.android.screens.TutorialViewHolder;

/**
 * A lesson-list row: title, image, completed badge, and an action button that downloads, cancels
 * or opens the lesson. While its lesson downloads the row shows the progress. Views are reached
 * through the TutorialViewHolder kept in the row's tag.
 */
public class CydelixTutorialListViewCell extends LinearLayout implements DownloadCallback {

  /**
   * Tutorial currently shown by this row. The forwarding callback compares it by identity, and
   * showDone reads it, so it must be set before any download event arrives.
   */
  private Tutorial tutorial;

  public CydelixTutorialListViewCell(Context context) {
    super(context);
  }

  public CydelixTutorialListViewCell(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The action button carries the adapter position as its tag; its clicks go to the fragment.
   */
  public final void bind(Tutorial tutorial, int position, TutorialListFragment listener) {
    this.tutorial = tutorial;
    // The tag must be a TutorialViewHolder; any other object makes the cast fail, and a null tag
    // fails on the first field access.
    TutorialViewHolder holder = (TutorialViewHolder) getTag();
    holder.titleText.setText(tutorial.getTitle());
    holder.imageView.setLocalImageId(tutorial.getLocalImageId());
    // A status above 1 counts as completed: 2 shows the badge, while 0 or 1 hides it. INVISIBLE
    // still keeps the badge's space.
    holder.completedView.setVisibility(tutorial.getStatus() > 1 ? View.VISIBLE : View.INVISIBLE);
    holder.actionButton.setTag(Integer.valueOf(position));
    holder.actionButton.setOnClickListener(listener);

    DownloadManager downloadManager = DownloadManager.getInstance(getContext());
    // A finished download wins over an entry the manager still lists, so a downloaded tutorial
    // never shows the cancel icon or the progress bar.
    boolean downloading = !tutorial.isDownloaded() && downloadManager.isDownloading(tutorial);
    if (tutorial.isDownloaded()) {
      holder.actionButton.setImageResource(R.drawable.tutorial_action_open);
    } else if (downloading) {
      holder.actionButton.setImageResource(R.drawable.tutorial_action_cancel);
    } else {
      holder.actionButton.setImageResource(R.drawable.tutorial_action_download);
    }
    holder.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
    if (downloading) {
      // Captured so each event can be checked against the tutorial that was bound when the
      // callback was made.
      final Tutorial bound = tutorial;
      downloadManager.setTutorialCallback(tutorial, new DownloadCallback() {
        @Override
        public void onPercentChanged(int percent) {
          // Rows are reused: if the row bound to A is rebound to B, events for A still arrive, but
          // this.tutorial is now B, so they are dropped and B's row is not touched.
          if (CydelixTutorialListViewCell.this.tutorial == bound) {
            CydelixTutorialListViewCell.this.onPercentChanged(percent);
          }
        }

        @Override
        public void onBytesChanged(long bytes) {
          if (CydelixTutorialListViewCell.this.tutorial == bound) {
            CydelixTutorialListViewCell.this.onBytesChanged(bytes);
          }
        }

        @Override
        public void onSuccess() {
          if (CydelixTutorialListViewCell.this.tutorial == bound) {
            CydelixTutorialListViewCell.this.onSuccess();
          }
        }

        @Override
        public void onFailure() {
          if (CydelixTutorialListViewCell.this.tutorial == bound) {
            CydelixTutorialListViewCell.this.onFailure();
          }
        }
      });
    }
  }

  @Override
  public final void onPercentChanged(int percent) {
    ((TutorialViewHolder) getTag()).progressBar.setProgress(percent);
  }

  /**
   * Byte counts are not shown; only the percentage moves the bar.
   */
  @Override
  public final void onBytesChanged(long bytes) {
  }

  @Override
  public final void onSuccess() {
    showDone();
  }

  @Override
  public final void onFailure() {
    showDone();
  }

  /**
   * Success and failure share this path; the icon is chosen by isDownloaded rather than by which
   * event fired.
   */
  private void showDone() {
    TutorialViewHolder holder = (TutorialViewHolder) getTag();
    holder.progressBar.setVisibility(View.GONE);
    // After a failure the tutorial is still not downloaded, so the download icon returns and the
    // row can be tapped again.
    holder.actionButton.setImageResource(tutorial.isDownloaded()
        ? R.drawable.tutorial_action_open : R.drawable.tutorial_action_download);
  }
}
