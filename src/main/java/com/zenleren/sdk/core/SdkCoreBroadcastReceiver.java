/*
 * Listens for the local shutdown broadcast that SdkCore.init() registers it for, and shuts down
 * the singleton core when the action matches.
 */
package com.zenleren.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SdkCoreBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.zenleren.sdk.core.SdkCore:shutdown")) {
            SdkCore.getInstance().shutdown();
        }
    }
}
