/*
 * Runs one review sync at a time in the background and tells registered SyncListener objects when
 * it starts, finishes or is cancelled. getInstance hands out the running task or a fresh one,
 * doInBackground calls runSync, and runSync picks either ReviewSyncManager.sync against the server
 * or ReviewSyncManager.performLocalSync. The static instance is cleared in onPostExecute and
 * onCancelled, so the next getInstance builds a new task whose listener list starts empty.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Task for syncing the review data with the server, or only locally when offline or when the
 * session cannot be resumed
 */
public final class LocalSyncTask extends AsyncTask {

    private static LocalSyncTask instance;

    private List<SyncListener> listeners;
    /**
     * Starts true so that without a connection the sync stays local; only a successful session
     * resume clears it.
     */
    private boolean syncedLocally;
    private Context context;

    private LocalSyncTask() {
        syncedLocally = true;
        listeners = new ArrayList<>();
    }

    public static LocalSyncTask getInstance(Context context) {
        if (instance == null || instance.getStatus() == Status.FINISHED) {
            instance = new LocalSyncTask();
        }
        // The context is replaced on every call, even for a task that is already running.
        instance.context = context;
        return instance;
    }

    public void addListener(SyncListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SyncListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // tell any listeners that we're starting
        for (SyncListener listener : listeners) {
            listener.onLocalSyncStarted();
        }
    }

    @Override
    protected Object doInBackground(Object[] elements) {

        return runSync();
    }

    @Override
    protected void onPostExecute(Object result) {
        // notify finished for listeners
        for (SyncListener listener : listeners) {
            listener.onFinish();
        }
        instance = null;
    }

    @Override
    protected void onCancelled() {
        // notify cancellation for listeners
        for (SyncListener listener : listeners) {
            listener.onCancel();
        }
        instance = null;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {

    }

    /**
     * Run a sync in the background with local logic and error reporting.
     */
    private Boolean runSync() {
        Boolean success = false;

        if (DeviceUtilKt.hasInternetConnection()) {
            ApiResponse response = LoginManager.resumeLogin(context);
            // Status 0 means the session was resumed and the server sync runs; any other status
            // falls back to the local sync.
            syncedLocally = response.getStatus() != 0;
        }

        if (syncedLocally) {
            ReviewSyncManager.getInstance(context).performLocalSync();
        } else {
            try {
                success = ReviewSyncManager.getInstance(context).sync(this);
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }
        // Example: offline, or a failed resume, gives the local sync and false; online with status
        // 0 gives sync's own result, or false if it throws.
        return success;
    }
}
