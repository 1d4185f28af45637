/*
 * Maps one row of the "events" table to and from Android database types. fromCursor reads columns
 * by position in the order listed in columns. toContentValues writes the same fields back, so the
 * two must be changed together.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleren.sdk.database.gateway.Entity;
import com.zenleren.sdk.tracking.event.EventPriority;

/**
 * A row of the "events" table.
 */
public class EventEntity extends Entity {

    private String eventId,
            payload;

    private int status;
    private EventPriority priority;
    /**
     * Counts failed attempts; EventDao stops selecting a row once this reaches 1000.
     */
    private int errorCount; // Default to zero
    private int nextTryAt, createdAt, updatedAt;

    private String[] columns = { "id", "eventId", "payload", "status", "priority", "errorCount", "nextTryAt", "createdAt", "updatedAt" };

    public EventEntity() {
    }

    @Override
    public final Entity fromCursor(Cursor cursor) {
        if (cursor == null) {
            // A null cursor leaves every field unchanged.
            return this;
        }

        setId(cursor.getLong(0));
        eventId = cursor.getString(1);
        payload = cursor.getString(2);
        // The stored value is used as an index into EventState.getValues(), which reverses the
        // minus-one applied when writing.
        status = EventState.getValues()[cursor.getInt(3)];
        // Priority is stored as its ordinal, so reordering the EventPriority constants would
        // change the meaning of rows already stored.
        priority = EventPriority.values()[cursor.getInt(4)];
        errorCount = cursor.getInt(5);
        nextTryAt = cursor.getInt(6);
        createdAt = cursor.getInt(7);
        updatedAt = cursor.getInt(8);

        return this;
    }


    public final String getEventId() {
        return eventId;
    }

    public final EventEntity setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public final String getPayload() {
        return payload;
    }

    public final EventEntity setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public final EventEntity setStatus(int status) {
        this.status = status;
        return this;
    }

    public final EventEntity setPriority(EventPriority priority) {
        this.priority = priority;
        return this;
    }

    public final int getErrorCount() {
        return errorCount;
    }

    public final EventEntity setErrorCount(int errorCount) {
        this.errorCount = errorCount;
        return this;
    }

    public final EventEntity incrementErrorCount() {
        this.errorCount++;
        return this;
    }

    public final EventEntity setNextTryAt(int nextTryAt) {
        this.nextTryAt = nextTryAt;
        return this;
    }

    public final EventEntity setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public final EventEntity setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The id is left out while it is zero or negative, so an insert of a new row does not set
        // it.
        if (0 < getId()) {
            values.put("id", getId());
        }
        values.put("eventId", eventId);
        values.put("payload", payload);
        // Written one lower than the in-memory state, the same offset the EventDao queries apply.
        values.put("status", status - 1);
        values.put("priority", priority.ordinal());
        values.put("errorCount", errorCount);
        values.put("nextTryAt", nextTryAt);
        values.put("createdAt", createdAt);
        values.put("updatedAt", updatedAt);

        return values;
    }
}
