/*
 * Background worker that turns a GCM sender id into a registration token and hands that token to
 * the SDK's tracking service. It is started by D360InstanceIdListenerService and GcmTokenProvider,
 * which both put the sender id under the extra key read here; without that extra nothing happens.
 * The token is registered only when SdkCore reports initialization, and both that case and any
 * exception from the token request end in a logged error.
 */
package com.zenleren.gcmcompat;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.zenleren.sdk.PushHandler;
import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.util.D360Logger;

public class D360GcmRegistrationService extends IntentService {

    public D360GcmRegistrationService() {
        super("D360GcmRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String senderId = null;
        if (intent != null && intent.getExtras() != null) {
            senderId = intent.getExtras().getString("com.zenleren.gcmcompat:defaultSenderId", null);
        }
        if (senderId != null) {
            try {
                // getToken blocks on a network request, which is why it runs here on the
                // IntentService worker thread rather than on the main thread.
                String token = InstanceID.getInstance(this).getToken(senderId, "GCM", null);

                new PushHandler();
                if (SdkCore.getInstance().isInitialized()) {
                    SdkCore.getInstance().getTracking360Service().registerPushToken(token);
                } else {
                    D360Logger.error("[D360PushService#registerPushToken()] Couldn't call registerPushToken() before SDK initialisation.");
                }
            } catch (Exception e) {
                D360Logger.error("[D360GcmRegistrationService#onHandleIntent] Failed to complete token refresh. " + "Message: " + e.getMessage());
            }
        }
    }

}
