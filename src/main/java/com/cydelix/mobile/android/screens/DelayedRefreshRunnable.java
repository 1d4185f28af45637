/*
 * Refreshes the home fragment's review button once when run. It shows the spinner if a local sync,
 * a remote sync or review spotting is busy, and otherwise recounts due items through the
 * fragment's finish callback. It then registers the fragment as a listener on both sync tasks, so
 * later sync progress keeps the button current.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.ReviewSpottingManager;
import com.cydelix.mobile.android.en.model.SyncTask;

final class DelayedRefreshRunnable implements Runnable {

  final ScrollingHomeFragment fragment;

  DelayedRefreshRunnable(final ScrollingHomeFragment fragment) {

    super();
    this.fragment = fragment;

  }

  @Override
  public final void run() {
    FragmentActivity activity = fragment.getActivity();

    // a sync is still running or
    // review spotting is still calculating
    if ((LocalSyncTask.getInstance(activity)
                      .getStatus() == AsyncTask.Status.RUNNING) || ReviewSpottingManager.getInstance()
                                                                                        .hasPendingWork() || (SyncTask.getInstance(activity)
                                                                                                                      .getStatus() == AsyncTask.Status.RUNNING)) {
      fragment.setReviewLoading(true);
      // When only the remote sync or review spotting is busy, the count is still refreshed now;
      // with the local sync running, the count is left to the listener callbacks registered below.
      if (!(LocalSyncTask.getInstance(activity)
                      .getStatus() == AsyncTask.Status.RUNNING)) {
        fragment.onFinish();
      }
    }
    // nothing is running, update the review button directly
    else {
      fragment.onFinish();
    }

    LocalSyncTask.getInstance(activity)
                 .addListener(fragment);
    SyncTask.getInstance(activity)
            .addListener(fragment);
  }
}
