/*
 * Updates the stored row of a sent event from its HTTP status code and the parsed response body.
 * Each response falls into one of these outcomes: timeout, final client error, retryable server
 * error or "failure", success, or no change. The EventDao is taken from the DatabaseController
 * once. The SessionStore is used only to clear the API token on a 401.
 */
package com.zenleren.sdk.tracking.d360.response.parser;

import android.support.annotation.NonNull;

import com.zenleren.sdk.database.DatabaseController;
import com.zenleren.sdk.tracking.d360.SessionStore;
import com.zenleren.sdk.tracking.d360.response.ResponseParser;
import com.zenleren.sdk.tracking.d360.http.HttpResponse2;
import com.zenleren.sdk.tracking.d360.storage.EventDao;
import com.zenleren.sdk.tracking.d360.storage.EventState;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.tracking.event.EventBuilder;
import com.zenleren.sdk.util.DateUtil;

import java.net.HttpURLConnection;
import java.util.Random;

/**
 * For regular {@link Event} instances
 */
public final class EventResponseParser extends ResponseParser {

    private EventDao eventStore;

    private SessionStore session;

    /**
     * Default constructor
     *
     * @param database The initialised DatabaseController instance
     * @param session  Corresponding SessionStore instance
     */
    public EventResponseParser(@NonNull DatabaseController database, @NonNull SessionStore session) {
        // The same DAO instance serves every later handle call.
        this.eventStore = (EventDao) database.getGateway(EventDao.class);
        this.session = session;
    }

    /**
     * Parses the HTTP response
     * @param response
     * @param srcEvent
     */
    @Override
    public final void handle(HttpResponse2 response, Event srcEvent) {
        com.zenleren.sdk.tracking.d360.storage.EventEntity dbEvent = eventStore
                .findByEventId(srcEvent.getId());
        // Parsed before the null checks; parseEventResponse tolerates a null response itself.
        EventBuilder eventResponse = parseEventResponse(srcEvent, response);

        // Without a response or a stored row, nothing is updated.
        if (response == null || dbEvent == null) {
            return;
        }

        // 408 is checked first because it lies in the 400–499 range and would otherwise be marked
        // as a final error.
        if (HttpURLConnection.HTTP_CLIENT_TIMEOUT == response.getStatusCode()) {
            dbEvent.setStatus(EventState.TIMEOUT).setUpdatedAt(DateUtil.getUnixTime());
            eventStore.update(dbEvent);
            return;
        }

        // no status code obtained or a client error
        if (-1 == response.getStatusCode()
                || (HttpURLConnection.HTTP_BAD_REQUEST <= response.getStatusCode()
                && HttpURLConnection.HTTP_INTERNAL_ERROR > response.getStatusCode())) {
            // set the status to "error" and the error counter to 1001
            dbEvent.setStatus(EventState.ERROR).setErrorCount(1001).setUpdatedAt(DateUtil.getUnixTime());
            // A count of 1001 already exceeds the 1000 limit used by the server-error branch
            // below.
            eventStore.update(dbEvent);

            // A 401 also drops the stored API token.
            if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                session.clearApiToken(); // delete the old api token
            }
        } else if (HttpURLConnection.HTTP_INTERNAL_ERROR <= response.getStatusCode()
                || (null != eventResponse && eventResponse.getValue().equals("failure"))) {
            // Reached for status 500 or above, or for a "failure" value with a status below 400.
            dbEvent.setStatus(EventState.ERROR);
            // Rows with 1000 or more errors are deleted instead of retried.
            if (dbEvent.getErrorCount() >= 1000) {
                eventStore.delete(dbEvent);
            } else {
                dbEvent.incrementErrorCount();
                // set next try time to now + whatever between 60 to 300 seconds later
                int random = new Random().nextInt((300 - 60) + 1) + 60;
                // nextInt(241) gives 0–240, plus 60 gives 60–300 s; for example, a draw of 100
                // schedules the retry 160 s from now.
                dbEvent.setNextTryAt(DateUtil.getUnixTime() + random);
                eventStore.update(dbEvent);
            }
        } else if (HttpURLConnection.HTTP_OK <= response.getStatusCode()
                && HttpURLConnection.HTTP_MULT_CHOICE >= response.getStatusCode()
                && null != eventResponse && eventResponse.getValue().equals("success")) {
            // Only statuses 200–300 with a "success" value are saved as success; other cases leave
            // the row unchanged.
            dbEvent.setStatus(EventState.SUCCESS);
            eventStore.update(dbEvent);
        }
    }

}
