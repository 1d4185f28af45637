/*
 * Restarts GCM registration when Instance ID reports a token refresh. It reads the sender id from
 * the GcmTokenProvider set as the SDK options' listener and passes it, under the shared extra key,
 * to D360GcmRegistrationService. With no options, no listener or a null sender id, it only logs an
 * error.
 */
package com.zenleren.gcmcompat;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.util.D360Logger;

/**
 * Service for handling events related to Instance ID. Registers the device in GCM when a sender id is configured.
 */

public class D360InstanceIdListenerService extends InstanceIDListenerService {

    @Override
    public final void onTokenRefresh() {
        String senderId = null;
        if(SdkCore.getInstance().getOptions() != null && SdkCore.getInstance().getOptions().getListener() != null) {
            // The cast requires the configured listener to be a GcmTokenProvider; any other
            // Callback implementation throws ClassCastException here.
            senderId = ((GcmTokenProvider) SdkCore.getInstance().getOptions().getListener()).getSenderId();
        }
        if (senderId != null) {
            Intent gcmIntent = new Intent(this, D360GcmRegistrationService.class);
            gcmIntent.putExtra("com.zenleren.gcmcompat:defaultSenderId", senderId);
            startService(gcmIntent);
        } else {
            D360Logger.error(new StringBuilder().append("[D360InstanceIdListenerService#onTokenRefresh()] ").append("Unable to register device in GCM service. Empty senderId").toString());
        }
    }
}
