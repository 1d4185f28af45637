/*
 * Runnable that hands two sync tasks, a SyncTask and a LocalSyncTask, both built from the owning
 * SessionManager's application context, to AsyncTaskExecutor. run returns once both are handed
 * over and does not wait for their results.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;

final class CacheRefreshTask implements Runnable {
    final SessionManager owner;

    CacheRefreshTask(SessionManager parent) {
        owner = parent;
    }

    public final void run() {
        // Queued before the local task; both get the same appContext read from the owner at run
        // time.
        AsyncTaskExecutor.execute(SyncTask.getInstance(owner.appContext));
        AsyncTaskExecutor.execute(LocalSyncTask.getInstance(owner.appContext));
    }
}
