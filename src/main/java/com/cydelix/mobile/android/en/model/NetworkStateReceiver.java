package com.cydelix.mobile.android.en.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.screens.ImageBlacklist;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;

/**
 * Receiver that listens for network state changes.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * One shared receiver object, created lazily by getInstance without synchronization.
     */
    private static NetworkStateReceiver instance;

    /**
     * Get instance of NetworkState receiver
     * @return the NetworkStateReceiver instance
     */
    public static NetworkStateReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStateReceiver();
        }
        return instance;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs on every received broadcast but does nothing without a connection.
        if(DeviceUtilKt.hasInternetConnection()) {

            // Restart the syncs if the last review sync did not succeed
            ReviewSyncManager manager = ReviewSyncManager.getInstance(context);
            if (manager.getLastResultCode() != 0) {
                // Each getInstance returns a new task when the previous one has finished, so all
                // three can be queued again.
                AsyncTaskExecutor.execute(SyncTask.getInstance(context));
                AsyncTaskExecutor.execute(LocalSyncTask.getInstance(context));
                AsyncTaskExecutor.execute(AlphabetSyncTask.getInstance(context));
            }

            // The blacklist is saved on every connected broadcast, whatever the sync result.
            ImageBlacklist.saveBlacklistAsync();


        }
    }
}
