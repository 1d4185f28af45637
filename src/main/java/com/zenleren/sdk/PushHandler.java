package com.zenleren.sdk;

import android.os.Bundle;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.push.PushController;
import com.zenleren.sdk.util.BundleUtil;
import com.zenleren.sdk.util.D360Logger;

import org.json.JSONObject;

/**
 * Hands push payloads to the core push controller once the SDK is initialised.
 */
public final class PushHandler {

    private final String serviceName = "D360PushService";
    public final String activityIntentSource = "Activity.getIntent";
    public final String pushMessageSource = "PushProvider.onMessageReceived";

    /**
     * Handles incoming data received in the push message
     * @param extras        Bundle holding the push payload
     * @param source        Notification source. Accepts one of the following values: 'activityIntentSource' or 'pushMessageSource'
     * @return              true if the message was handled properly, false otherwise
     */
    public final boolean handlePushPayload(Bundle extras, String source) {

        // Returns false without reading the bundle when the SDK is not initialised.
        SdkCore.getInstance();
        if (!SdkCore.isInitialized()) {
            D360Logger.error("[" + this.serviceName + "#handlePushPayload(Bundle)] Couldn't call handlePushPayload(Bundle) before SDK initialisation.");
            return false;
        }

        // A null bundle becomes an empty JSON object, not a failure.
        JSONObject payload = BundleUtil.toJsonObject(extras);

        SdkCore.getInstance();
        if (!SdkCore.isInitialized()) {
            D360Logger.error("[" + this.serviceName + "#handlePushPayload(JSONObject)] Couldn't call handlePushPayload(JSONObject) before SDK initialisation.");
            return false;
        }

        PushController controller = SdkCore.getInstance().getTracking360Service();
        // Without a push controller nothing is handled and false is returned.
        if (null == controller) {
            D360Logger.error("[" + this.serviceName + "#handlePushPayload(JSONObject)] PushController is null.");
            return false;
        }

        // The source string is passed on unchanged. The expected values are the two public
        // constants above.
        return controller.handlePushPayload(payload, source);
    }
}
