/*
 * Dialog button handler holding a home fragment and a tutorial; a click starts the trainer for
 * that tutorial without loading saved lesson data, using the continue-restart starting condition.
 */
package com.cydelix.mobile.android.screens;

import android.content.DialogInterface;

import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity.StartingCondition;

final class RestartLessonListener implements DialogInterface.OnClickListener {

  final Tutorial tutorial;

  final ScrollingHomeFragment fragment;

  RestartLessonListener(final ScrollingHomeFragment fragment, final Tutorial tutorial) {
    super();
    this.fragment = fragment;
    this.tutorial = tutorial;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    fragment.startTrainer(tutorial, false, StartingCondition.CONTINUE_RESTART);
  }
}
