/*
 * Hands every incoming push message's data bundle to a new PushHandler, tagged with the source
 * label "PushProvider.onMessageReceived"; the sender argument is not read.
 */
package com.zenleren.gcmcompat;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.zenleren.sdk.PushHandler;

public class D360GcmListenerService extends GcmListenerService {

    @Override
    public final void onMessageReceived(String from, Bundle data) {
        PushHandler pushHandler = new PushHandler();
        new PushHandler();
        pushHandler.handlePushPayload(data, "PushProvider.onMessageReceived");
    }
}
