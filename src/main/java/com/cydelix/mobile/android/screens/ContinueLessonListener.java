/*
 * Dialog button handler holding a home fragment and a tutorial; a click ignores the dialog and
 * button index and starts the trainer for that tutorial with saved lesson data loaded, in continue
 * mode.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity.StartingCondition;

final class ContinueLessonListener implements DialogInterface.OnClickListener {

  final Tutorial tutorial;

  final ScrollingHomeFragment fragment;

  ContinueLessonListener(final ScrollingHomeFragment fragment, final Tutorial tutorial) {

    super();
    this.fragment = fragment;
    this.tutorial = tutorial;

  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    fragment.startTrainer(tutorial, true, StartingCondition.CONTINUE);
  }
}
