/*
 * Builds a push notification model from a received payload. fromJsonObject is the only way to fill
 * it, and the private setters keep title and body non-null.
 */
package com.zenleren.sdk.tracking.d360.push2;

import android.app.PendingIntent;

import com.zenleren.sdk.util.D360Logger;
import com.zenleren.sdk.util.RandomUtil;

import org.json.JSONObject;

/**
 * A data storage Object.
 *
 * It contains the information of a push notification, created from the received Push payload (JSONObject).
 */
public final class PushNotification {
    /**
     * Defaults of "" stay when the payload gives no usable value, because the setters ignore null.
     */
    private String title = "";
    private String body = "";
    /**
     * Unlike title and body, this becomes null when absent.
     */
    private String icon;
    private int id;
    /**
     * The whole received payload, kept alongside its "notification" object.
     */
    private JSONObject payload;
    private JSONObject notification;
    /**
     * Filled in by the caller after parsing through the public setters; parsing never sets them.
     */
    private PendingIntent contentIntent;
    private int flags;


    public final String getTitle() {
        return title;
    }

    private void setTitle(String str) {
        if (str != null) {
            title = str;
        }
    }

    public final String getBody() {
        return body;
    }

    private void setBody(String str) {
        if (str != null) {
            body = str;
        }
    }

    public final String getIcon() {
        return icon;
    }

    public final int getId() {
        return id;
    }

    public final JSONObject getPayload() {
        return payload;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setContentIntent(PendingIntent pendingIntent) {
        contentIntent = pendingIntent;
    }

    /**
     * Creates and returns a new PushNotification instance from a JSONObject
     * which contains the definitions for the Push notification.
     *
     * @param pushPayload The JSONObject containing the notification definitions
     * @return The PushNotification instance, or null if the payload has no "notification" object
     */
    public static PushNotification fromJsonObject(final JSONObject pushPayload) {
        // Returns null unless "notification" holds a JSON object; a missing key or a string value
        // both end here.
        PushNotification pushNotification = null;

        if (pushPayload != null && pushPayload.has("notification") && pushPayload.optJSONObject("notification") != null) {

            pushNotification = new PushNotification();
            pushNotification.payload = pushPayload;

            if (pushNotification.payload.has("notification")) {
                pushNotification.notification = pushNotification.payload.optJSONObject("notification");
            }

            final JSONObject notificationObject = pushPayload.optJSONObject("notification");
            String val = notificationObject.optString("title");
            // optString gives "" for a missing key, and the literal text "null" is treated the
            // same way. Calling setTitle(null) then leaves the default "".
            if (val.isEmpty() || "null".contentEquals(val)) {
                pushNotification.setTitle(null);
            } else {
                pushNotification.setTitle(val);
            }

            val = notificationObject.optString("body");
            if (val.isEmpty() || "null".contentEquals(val)) {
                pushNotification.setBody(null);
            } else {
                pushNotification.setBody(val);
            }

            val = notificationObject.optString("icon");
            if (val.isEmpty() || "null".contentEquals(val)) {
                pushNotification.icon = null;
            } else {
                pushNotification.icon = val;
            }

            // optInt yields 0 for a missing or non-numeric id, so only positive ids are kept. For
            // example, an id of 0 or -5 is replaced by RandomUtil.nextRandomId().
            if (notificationObject.optInt("id") > 0) {
                pushNotification.id = notificationObject.optInt("id");
            } else {
                pushNotification.id = RandomUtil.nextRandomId();
            }

        } else {
            D360Logger.error("[PushNotification#fromJsonObject()] Can't create a valid PushNotification from given pushPayload");
        }

        return pushNotification;
    }

}
