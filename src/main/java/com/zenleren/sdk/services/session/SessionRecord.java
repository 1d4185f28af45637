/*
 * Holds one session's id and its start, suspend and close times, and converts it to and from JSON.
 * A closeTime of zero means no close deadline, which isClosedBy treats as never closed. isTimedOut
 * measures from the last suspend time.
 */
package com.zenleren.sdk.services.session;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionRecord {

    private final String sessionId;

    private long closeTime;

    private long startTime;

    private long suspendTime;

    /**
     * suspendTime starts equal to startTime, so a new record is active and can time out even
     * before its first suspend.
     */
    public SessionRecord(String sessionId, Long startTime) {
        super();
        this.startTime = startTime;
        this.suspendTime = startTime;
        this.sessionId = sessionId;
    }

    public final void setSuspendTime(long suspendTime) {
        this.suspendTime = suspendTime;
    }

    public final long getSuspendTime() {
        return suspendTime;
    }

    public final void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public final long getCloseTime() {
        return closeTime;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isActive() {
        return suspendTime > 0;
    }

    /**
     * Example: a closeTime of 2,800,000 is closed at 2,800,000 and later, and a closeTime of 0 is
     * never closed.
     */
    public final boolean isClosedBy(Long timestamp) {
        return (closeTime != 0) && (closeTime <= timestamp);
    }

    public final boolean isTimedOut(Long timestamp, int timeoutMillis) {
        // Example: suspendTime 1,000,000 and 1,800,000 ms time out from 2,800,000 inclusive.
        return timestamp >= suspendTime + timeoutMillis;
    }

    @Override
    public final String toString() {
        // Falls back to the default Object string if building the JSON fails, and fromJson cannot
        // parse that string back.
        String sessionRecordJSONString = super.toString();
        try {
            JSONObject sessionRecordJSON = new JSONObject();
            sessionRecordJSON.put("SessionId", sessionId);
            sessionRecordJSON.put("SessionStartTime", startTime);
            sessionRecordJSON.put("SessionSuspendTime", suspendTime);
            sessionRecordJSON.put("SessionCloseTime", closeTime);
            sessionRecordJSONString = sessionRecordJSON.toString();

        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return sessionRecordJSONString;

    }

    /**
     * Converts JSON representation of a session record into SessionRecord object.
     *
     * @return The session object, or null if can not be parsed.
     */
    public static SessionRecord fromJson(String jsonSessionRecordString) {
        SessionRecord sessionRecordObj = null;

        try {
            JSONObject jsonSession = new JSONObject(jsonSessionRecordString);

            // SessionId and SessionStartTime are required; if either is missing, or on a JSON
            // error, the result is null.
            if (jsonSession.has("SessionId") && jsonSession.has("SessionStartTime")) {
                String sessionId = jsonSession.getString("SessionId");
                long startTime = jsonSession.getLong("SessionStartTime");
                sessionRecordObj = new SessionRecord(sessionId, startTime);

                if (jsonSession.has("SessionSuspendTime")) {
                    sessionRecordObj.suspendTime = jsonSession.getLong("SessionSuspendTime");
                    // Close time is read only when a suspend time is present. Absent fields keep
                    // the constructor's values.
                    if (jsonSession.has("SessionCloseTime")) {
                        sessionRecordObj.closeTime = jsonSession.getLong("SessionCloseTime");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sessionRecordObj;
    }
}
