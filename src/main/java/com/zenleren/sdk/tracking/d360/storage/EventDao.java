/*
 * Database gateway for the "events" table. It builds where clauses for AbstractGateway queries and
 * narrows generic Entity results to EventEntity. Status arguments are always passed as value minus
 * one, matching what EventEntity.toContentValues writes into the status column.
 */
package com.zenleren.sdk.tracking.d360.storage;

import com.zenleren.sdk.database.gateway.AbstractGateway;
import com.zenleren.sdk.database.gateway.Entity;
import com.zenleren.sdk.tracking.event.EventPriority;
import com.zenleren.sdk.util.DateUtil;

import java.util.ArrayList;

public class EventDao extends AbstractGateway {

    @Override
    public final String getTableName() {
        return "events";
    }

    @Override
    public final Entity create(Entity e) {
        return toEvent(e);
    }

    /**
     * The cast assumes the superclass creates an EventEntity from the given entity.
     */
    public final EventEntity toEvent(Entity e) {
        return (EventEntity) super.create(e);
    }

    /**
     * Selects events of one priority whose nextTryAt is already in the past, with errorCount below
     * 1000, in PENDING or RETRY state. The fourth selection argument is the priority's ordinal, as
     * stored by EventEntity. The literal "100" is passed where findByStatus passes null.
     */
    public final ArrayList<EventEntity> findDueByPriority(EventPriority priority, int retryLimit) {
        String whereClause = "priority=? AND nextTryAt<? AND errorCount<? AND (status=? OR status=?)";
        String [] selectionArgs = {
                String.valueOf(priority.ordinal()),
                String.valueOf(DateUtil.getUnixTime()),
                "1000",
                String.valueOf(EventState.PENDING - 1),
                String.valueOf(EventState.RETRY - 1)
        };
        return filterEvents(super.findAll(whereClause, selectionArgs, null, null, null, "100", EventEntity.class));
    }

    public final ArrayList<EventEntity> findByStatus(int status) {
        String whereClause = "status=? ";
        // Subtracting one converts the state to its stored form; for example, a state of 3 matches
        // rows whose column holds 2.
        String [] selectionArgs = {
                String.valueOf(status - 1)
        };
        return filterEvents(super.findAll(whereClause, selectionArgs, null, null, null, null, EventEntity.class));
    }

    public final EventEntity findByEventId(String eventId) {
        String whereClause = "eventId=?";
        String [] selectionArgs = {eventId};
        return (EventEntity) super.findOne(whereClause, selectionArgs,  null, null, null, EventEntity.class);
    }

    // CRUD

    public final boolean delete(EventEntity event) {
        if (event == null) {
            return false;
        }
        String whereClause = "id=?";
        String [] selectionArgs = {String.valueOf(event.getId())};
        // Deletes by primary key, so a fresh entity whose id was never set matches no row with a
        // positive id.
        return delete("events", whereClause, selectionArgs);
    }

    public final boolean deleteByStatus(int status) {
        String whereClause = "status=?";
        String [] selectionArgs = {String.valueOf(status - 1)};
        return super.delete("events", whereClause, selectionArgs);
    }

    public final EventEntity update(EventEntity event) {
        String whereClause = "id=?";
        String [] selectionArgs = {String.valueOf(event.getId())};
        return (EventEntity) super.update(event, whereClause, selectionArgs);
    }

    /**
     * Uses the same 1000 threshold as findDueByPriority, so FAILED rows that can no longer be
     * picked up are the ones removed.
     */
    public final boolean deleteExhausted() {
        String whereClause = "status=? AND errorCount>=?";
        String [] selectionArgs = {
                String.valueOf(EventState.FAILED - 1),
                "1000"
        };
        return super.delete("events", whereClause, selectionArgs);
    }

    /**
     * Drops any result that is not an EventEntity instead of failing on the cast.
     */
    private static ArrayList<EventEntity> filterEvents(ArrayList<? extends Entity> entities) {
        ArrayList<EventEntity> out = new ArrayList<>();
        for (Entity obj : entities) {
            if (obj instanceof EventEntity) {
                out.add((EventEntity) obj);
            }
        }
        return out;
    }

}
