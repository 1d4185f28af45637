/*
 * Stores links between a group id and a trainer item id in TRAINER_ITEM_TO_GROUP, one row per link
 * with its own _id. Besides the usual AbstractDao hooks for binding, reading and key handling, it
 * keeps the DaoSession given to its constructor and hands it to each entity passed to
 * attachEntity. It also offers findByGroupId, which lazily builds one shared query and reuses it
 * for every group id.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TrainerItemToGroupDao extends AbstractDao<TrainerItemToGroup, Long> {
    public static final String TABLENAME = "TRAINER_ITEM_TO_GROUP";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public static final Property ItemId = new Property(2, Long.class, "itemId", false, "ITEM_ID");
    }
    /**
     * Built on the first findByGroupId call and kept for all later ones; only read or written
     * inside that synchronized method.
     */
    private Query<TrainerItemToGroup> groupQuery;
    /**
     * Set once in the constructor; attachEntity passes it to each entity.
     */
    private DaoSession session;

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0 + offset) ? null : Long.valueOf(cursor.getLong(0 + offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrainerItemToGroup object, long id) {
        object.setId(Long.valueOf(id));
        return id;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrainerItemToGroup object) {
        TrainerItemToGroup entity = object;
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // The id variable is reused for the two link ids. GROUP_ID binds at 2 and the trainer item
        // id at 3, and each is left NULL when absent.
        id = entity.getGroupId();
        if (id != null) {
            stmt.bindLong(2, id.longValue());
        }
        id = entity.getTrainerItemId();
        if (id != null) {
            stmt.bindLong(3, id.longValue());
        }
    }

    @Override
    protected final void attachEntity(TrainerItemToGroup object) {
        TrainerItemToGroup entity = object;
        // The base class handles the entity first, and only then does the entity receive the
        // session.
        super.attachEntity(entity);
        entity.setDaoSession(session);
    }

    @Override
    public final TrainerItemToGroup readEntity(Cursor cursor, int offset) {
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        // l is GROUP_ID and l2 is ITEM_ID; each stays null when its column is NULL.
        Long l = cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1));
        Long l2 = cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2));
        return new TrainerItemToGroup(id, l, l2);
    }

    public TrainerItemToGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    /**
     * Synchronized because groupQuery is shared. It is built once; each call takes the query's
     * copy for the calling thread and passes the new groupId at position 0.
     */
    public final synchronized List<TrainerItemToGroup> findByGroupId(Long groupId) {
        if (groupQuery == null) {
            QueryBuilder<TrainerItemToGroup> queryBuilder = queryBuilder();
            // The value given on the first call only fills the parameter slot while the query is
            // built. Every call, including that first one, overwrites slot 0 below.
            queryBuilder.where(Properties.GroupId.eq(groupId));
            groupQuery = queryBuilder.build();
        }
        Query<TrainerItemToGroup> query = groupQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, TrainerItemToGroup entity, int offset) {
        throw new UnsupportedOperationException("TrainerItemToGroup is read into new objects only");
    }

    @Override
    protected final Long getKey(TrainerItemToGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
