/*
 * Calls a CompletionCallback once background sync work is idle. setListener waits only for the
 * local sync task. When a task reports finish or cancel, the sync task is checked and, if it is
 * running, waited on as well. onSyncFinished then calls back.
 */
package com.cydelix.mobile.android.screens;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.SyncListener;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.model.SyncTaskListener;

public final class TaskCompletionWatcher implements SyncListener, SyncTaskListener {

  private CompletionCallback listener;

  @Override
  public final void onSyncFinished() {
    notifyListener();
  }

  @Override
  public final void onSyncStarted() {
  }

  @Override
  public final void onFinish() {
    notifyWhenIdle();
  }

  @Override
  public final void onCancel() {
    notifyWhenIdle();
  }

  @Override
  public final void onLocalSyncStarted() {
  }

  private void notifyWhenIdle() {
    // Only RUNNING counts as busy, so a pending or finished task lets the callback fire at once.
    if (SyncTask.getInstance(DeviceUtilKt.appContext).getStatus() == AsyncTask.Status.RUNNING) {
      SyncTask.getInstance(DeviceUtilKt.appContext).addListener(this);
    } else {
      notifyListener();
    }
  }

  public final void setListener(CompletionCallback callback) {
    this.listener = callback;
    if (LocalSyncTask.getInstance(DeviceUtilKt.appContext).getStatus() == AsyncTask.Status.RUNNING) {
      LocalSyncTask.getInstance(DeviceUtilKt.appContext).addListener(this);
    } else {
      // When nothing is running, the callback fires synchronously inside setListener.
      notifyListener();
    }
  }

  private void notifyListener() {
    if (this.listener != null) {
      this.listener.onComplete();
    }
  }
}
