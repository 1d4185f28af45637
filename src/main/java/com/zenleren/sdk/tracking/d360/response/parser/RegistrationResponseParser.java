package com.zenleren.sdk.tracking.d360.response.parser;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.tracking.d360.SessionStore;
import com.zenleren.sdk.tracking.d360.response.ResponseParser;
import com.zenleren.sdk.tracking.d360.http.HttpResponse2;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.tracking.event.EventBuilder;
import com.zenleren.sdk.tracking.event.EventMetadata;
import com.zenleren.sdk.util.D360Logger;

import java.net.HttpURLConnection;

/**
 * For register event responses
 *
 */
public final class RegistrationResponseParser extends ResponseParser {

    /**
     * SessionStore instance needed to store the response data
     */
    private final SessionStore session;

	/**
	 * May be null. With a null context, a 403/412 falls through to the metadata branch.
	 */
	private final Context context;

    /**
     * Constructor
     *
     * @param session The required SessionStore instance
     * @param context The Android Context if needed for duty processing from inside the component
     */
    public RegistrationResponseParser(@NonNull SessionStore session, Context context) {
        this.session = session;
        this.context = context;
    }

    /**
     * Parses the HTTP response
     *
     * @param response
     * @param event
     */
    @Override
    public final void handle(HttpResponse2 response, Event event) {
        D360Logger.debug("[RegistrationEventParser#parse()] is a register event");

        // 403 or 412 stops the SDK only when a context is available.
        if (response != null
                && (HttpURLConnection.HTTP_FORBIDDEN == response.getStatusCode()
                || HttpURLConnection.HTTP_PRECON_FAILED == response.getStatusCode())
				&& context != null) {
            // The action string must match the one the core registers its receiver for.
            Intent intent = new Intent("com.zenleren.sdk.core.SdkCore:shutdown");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (response != null && HttpURLConnection.HTTP_UNAUTHORIZED == response.getStatusCode()) {
            // The first 401 only drops the device id. The shutdown is sent only when no device id
            // is stored.
            if (session.getDeviceId() != null) {
                session.clearDeviceId();
            } else {
                // disable the core component so it stops sending further requests
                if (context != null) {
                    Intent intent = new Intent("com.zenleren.sdk.core.SdkCore:shutdown");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        } else {
            EventMetadata metadata = null;
            EventBuilder eventResponse = parseEventResponse(event, response);

            if (eventResponse != null) {
                metadata = eventResponse.getMetadata();
            }

            // The metadata key holds the api token and the value holds the device id, as mapped in
            // createEventResponse. The install id is cleared only once both are stored.
            if (metadata != null) {
                // we have metadata, so store the device id and api token
                session.setDeviceId(metadata.getValue());
                session.setApiToken(metadata.getKey());
                session.clearInstallId();
            }
        }

        return;
    }
}
