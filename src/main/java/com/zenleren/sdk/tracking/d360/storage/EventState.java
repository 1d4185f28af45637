package com.zenleren.sdk.tracking.d360.storage;

/**
 * Status of a stored event. Values run from 1 in getValues() order, because a row stores the value
 * minus one and reads it back as an index into getValues().
 */
public final class EventState {

    private EventState() {};

    public static final int PENDING = 1;
    public static final int IN_PROGRESS = 2;
    public static final int SENT = 3;
    public static final int RETRY = 4;

    /**
     * A send the server confirmed. Such rows are deleted with the SENT ones after each batch.
     */
    public static final int SUCCESS = SENT;
    /**
     * A send that failed. The row is due again once nextTryAt has passed, until its errorCount
     * reaches 1000 and it is deleted as exhausted.
     */
    public static final int ERROR = RETRY;
    public static final int FAILED = RETRY;
    public static final int TIMEOUT = RETRY;

    private static final int[] values = { PENDING, IN_PROGRESS, SENT, RETRY };

    /**
     * Returns a copy, so callers cannot change the shared array.
     */
    public static int[] getValues() { return values.clone(); };
}
