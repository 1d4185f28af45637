/*
 * Callback that, once the SDK reports completion, starts D360GcmRegistrationService with the
 * stored sender id. D360InstanceIdListenerService also reads that id through getSenderId when a
 * token refresh happens.
 */
package com.zenleren.gcmcompat;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.zenleren.sdk.Callback;

public final class GcmTokenProvider implements Callback {
    private Context context;
    private String senderId;

    public GcmTokenProvider(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    public final String getSenderId() {
        return senderId;
    }

    @Override
    public final void onComplete() {
        // Zero is ConnectionResult.SUCCESS, so registration is skipped when Play services are
        // missing, disabled or out of date.
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            Intent startServiceIntent = new Intent(context, D360GcmRegistrationService.class);
            startServiceIntent.putExtra("com.zenleren.gcmcompat:defaultSenderId", senderId);
            context.startService(startServiceIntent);
        }
    }
}
