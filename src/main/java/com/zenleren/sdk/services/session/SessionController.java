/*
 * Keeps one app session in memory and as JSON in a PreferenceStore, and broadcasts its start and
 * end locally. refreshSession keeps the session if it has not timed out since its last suspend;
 * otherwise it ends that session and creates a new one. suspendSession sets the close deadline to
 * the suspend time plus timeoutMillis. Each change is written back to the store so memory and
 * storage agree.
 */
package com.zenleren.sdk.services.session;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.storage.PreferenceStore;
import com.zenleren.sdk.util.D360Logger;
import com.zenleren.sdk.util.DateUtil;

import java.util.UUID;

public final class SessionController {

    private final String sessionKey;
    private SessionRecord currentSession;
    private PreferenceStore storage;
    private Context context;
    /**
     * This is the gap allowed between suspend and reopen before a session ends. 1800 * 1000 gives
     * 1,800,000 ms, thirty minutes, until setTimeout changes it.
     */
    private int timeoutMillis;

    public SessionController(PreferenceStore storage, Context context) {
        super();
        this.sessionKey = "Session";

        this.storage = storage;
        this.context = context;
        this.timeoutMillis = 1800 * 1000;
    }

    /**
     * Sets session timeout.
     *
     * @param timeoutInSeconds Time in seconds.
     */
    public final void setTimeout(Integer timeoutInSeconds) {
        // Zero is accepted; null or a negative value falls back to the default. For example, 60
        // seconds gives 60,000 ms.
        if ((timeoutInSeconds != null) && (timeoutInSeconds >= 0)) {
            timeoutMillis = timeoutInSeconds * 1000;
        } else {
            timeoutMillis = 1800 * 1000;
            String message = "SessionBackgroundTimeout's value \"" + timeoutInSeconds + "\" is invalid. " +
                "It should be an integer >= 0. Default value is applied.";
            D360Logger.warning("[SessionController#setTimeout()] " + message);
        }
    }

    /**
     * Refreshes current session.
     */
    public final void refreshSession() {
        Long now = System.currentTimeMillis();

        // Only a missing or closed in-memory session sends control to the store. Example:
        // suspended at 1,000,000 with the default timeout, closeTime is 2,800,000. A refresh at
        // 2,000,000 skips this branch and restarts, while one at 3,000,000 enters it.
        if ((currentSession == null) || (currentSession.isClosedBy(now))) {
            // if there's no session record in the PreferenceStore...
            String sessionRecordString = storage.getString(sessionKey);
            if (sessionRecordString == null || SessionRecord.fromJson(sessionRecordString) == null) {
                createSession();
            } else {
                currentSession = SessionRecord.fromJson(sessionRecordString);

                // The stored record replaces the in-memory one before this check, so its suspend
                // time is used. With suspendTime 1,000,000 and 1,800,000 ms, now 3,000,000 is past
                // 2,800,000 and the session ends.
                if (currentSession.isTimedOut(now, timeoutMillis)) {
                    // This must run before createSession replaces currentSession, because the
                    // broadcast carries currentSession's JSON.
                    sendSessionEvent("d360_session_end");
                    storage.remove(sessionKey);
                    D360Logger.debug("[SessionController#end()] "
                            + "Session \"" + currentSession.getSessionId() + "\" ended because"
                            + " CloseTime was " + DateUtil.formatTime(currentSession.getCloseTime()));
                    createSession();
                } else {
                    restartSession();
                }
            }
        } else if (currentSession.isActive()) {
            restartSession();
        }
    }

    /**
     * Create a new Session object.
     */
    private void createSession() {
        Long startTime = System.currentTimeMillis();

        String sessionId = UUID.randomUUID().toString();
        currentSession = new SessionRecord(sessionId, startTime);

        storage.putString(sessionKey, currentSession.toString());

        sendSessionEvent("d360_session_start");

        D360Logger.debug("[SessionController#create()] "
                + "Session \"" + currentSession.getSessionId() + "\" created"
                + " at " + DateUtil.formatTime(startTime)
        );
    }

    /**
     * Suspend current session.
     */
    public final void suspendSession() {
        Long suspendTime = System.currentTimeMillis();

        // Requires currentSession to be set, normally by an earlier refreshSession. For example,
        // 5,000,000 plus 1,800,000 gives a closeTime of 6,800,000.
        currentSession.setSuspendTime(suspendTime);
        currentSession.setCloseTime(suspendTime + timeoutMillis);
        storage.putString(sessionKey, currentSession.toString());

        D360Logger.debug("[SessionController#suspend()]"
                + " Session \"" + currentSession.getSessionId()
                + "\" suspended at " + DateUtil.formatTime(suspendTime)
        );
    }

    /**
     * Restart current session.
     */
    private void restartSession() {
        // isClosedBy reads a closeTime of 0 as not closed, so this cancels the deadline set by
        // suspendSession and keeps the id and suspend time.
        currentSession.setCloseTime(0L);
        storage.putString(sessionKey, currentSession.toString());

        Long restartTime = System.currentTimeMillis();
        D360Logger.debug("[SessionController#restart()]"
                + " Session \"" + currentSession.getSessionId()
                + "\" restarted at " + DateUtil.formatTime(restartTime));
    }

    /**
     * Get current session object.
     *
     * @return Session object if any otherwise null.
     */
    public final SessionRecord getSession() {
        if (currentSession == null) {
            String sessionString = storage.getString(sessionKey);
            if (sessionString != null) {
                currentSession = SessionRecord.fromJson(sessionString);
            }
        }

        return currentSession;
    }

    /**
     * Send session event to be recorded.
     */
    private void sendSessionEvent(String eventName) {
        Intent sessionEvent = new Intent("com.zenleren.SESSION_EVENTS");
        sessionEvent.putExtra("EventName", eventName);
        // The SessionId extra holds the whole record as JSON, not just the id, and
        // SessionEventsReceiver parses it back with SessionRecord.fromJson.
        sessionEvent.putExtra("SessionId", currentSession.toString());

        // This is a local broadcast, so only receivers registered through registerReceiver in
        // this process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(sessionEvent);
    }

    /**
     * Register session events receiver
     *
     * @param receiver The class that will receive events .
     */
    public final SessionController registerReceiver(SessionEventsReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return this;
    }
}
