package com.cydelix.mobile.android.en.daomodel;

import a.a.a.p;
import a.a.a.q;
import a.a.a.t;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class TrainerItemToGroupDao extends a.a.a.a_2 {
    public static final String TABLENAME = "TRAINER_ITEM_TO_GROUP";
    /**
     * Built on the first findByGroupId call and reused by every later call.
     */
    private p<TrainerItemToGroup> groupQuery;
    private DaoSession session;

    @Override
    public final Object a(Cursor cursor, int offset) {
        return cursor.isNull(0 + offset) ? null : Long.valueOf(cursor.getLong(0 + offset));
    }

    @Override
    protected final Object a(Object object, long id) {
        ((TrainerItemToGroup) object).setId(Long.valueOf(id));
        return id;
    }

    @Override
    protected final void a(SQLiteStatement stmt, Object object) {
        TrainerItemToGroup entity = (TrainerItemToGroup) object;
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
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
    protected final void a(Object object) {
        // Each entity passed here gets the session given to the constructor, set after the super
        // call.
        TrainerItemToGroup entity = (TrainerItemToGroup) object;
        super.a(entity);
        entity.setDaoSession(session);
    }

    @Override
    public final Object b(Cursor cursor, int offset) {
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        // Column 1 is the group id and column 2 the trainer item id, matching bind indexes 2 and
        // 3. The constructor takes them in that order.
        Long l = cursor.isNull(offset + 1) ? null : Long.valueOf(cursor.getLong(offset + 1));
        Long l2 = cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2));
        return new TrainerItemToGroup(id, l, l2);
    }

    public TrainerItemToGroupDao(a.a.a.f config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    /**
     * Synchronized because groupQuery is shared. It is built once, and later calls pass the new
     * groupId at position 0 into the same instance, so concurrent calls must not interleave.
     */
    public final synchronized List<TrainerItemToGroup> findByGroupId(Long groupId) {
        if (groupQuery == null) {
            q<TrainerItemToGroup> queryBuilder = e();
            queryBuilder.a(TrainerItemToGroupDao$Properties.groupId.a(groupId), new t[0]);
            groupQuery = queryBuilder.a();
        } else {
            groupQuery.a(0, groupId);
        }
        return groupQuery.a();
    }
}
