/*
 * Broadcast receiver that, on any intent it receives, has its tutorial list fragment recompute the
 * state of its download buttons.
 */
package com.cydelix.mobile.android.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {

  final TutorialListFragment fragment;

  DownloadReceiver(TutorialListFragment tutorialListFragment) {
    this.fragment = tutorialListFragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    this.fragment.updateButtons();
  }
}
