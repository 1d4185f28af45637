/*
 * Maps tutorial page group rows to TutorialPageGroup objects and back through the greenDAO
 * AbstractDao hooks. readEntity builds a new entity from thirteen consecutive cursor columns
 * starting at the given offset. bindValues passes the same thirteen getters, in the same order, to
 * CourseDao.bindInOrder, so the ordinals in Properties, the reads and the bind array must stay
 * aligned. Entities that the framework attaches receive the session, and after an insert the new
 * row id is written back into the entity as its id.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TUTORIAL_PAGE_GROUP: the groups of trainer items on a tutorial page.
 * ContentDatabase.getTrainerItemsForPage joins it with TRAINER_ITEM_TO_GROUP by _id = GROUP_ID.
 */
public class TutorialPageGroupDao extends AbstractDao<TutorialPageGroup, Long> {
    public static final String TABLENAME = "TUTORIAL_PAGE_GROUP";

    /**
     * Ordinal k is cursor offset k in readEntity and bind index k + 1 in bindValues.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, mapped to SQLite's "_id" column. It is a
         * Long so that a null id can stand for a row that has not been inserted yet.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PageId = new Property(1, Long.class, "pageId", false, "PAGE_ID");
        public static final Property SortOrder = new Property(2, Integer.class, "sortOrder", false, "SORT_ORDER");
        public static final Property ImageId = new Property(3, Integer.class, "imageId", false, "IMAGE_ID");
        public static final Property SoundId = new Property(4, Integer.class, "soundId", false, "SOUND_ID");
        public static final Property TitleEng = new Property(5, String.class, "titleEng", false, "TITLE_ENG");
        public static final Property TitleQae = new Property(6, String.class, "titleQae", false, "TITLE_QAE");
        public static final Property TitleSpa = new Property(7, String.class, "titleSpa", false, "TITLE_SPA");
        public static final Property TitleFra = new Property(8, String.class, "titleFra", false, "TITLE_FRA");
        public static final Property TitleDeu = new Property(9, String.class, "titleDeu", false, "TITLE_DEU");
        public static final Property TitleIta = new Property(10, String.class, "titleIta", false, "TITLE_ITA");
        public static final Property TitlePor = new Property(11, String.class, "titlePor", false, "TITLE_POR");
        public static final Property TitleSwe = new Property(12, String.class, "titleSwe", false, "TITLE_SWE");
    }

    /**
     * Kept so that attachEntity can hand the concrete DaoSession to each entity.
     */
    private DaoSession session;

    public TutorialPageGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        session = daoSession;
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is always the first column of the entity's block, at offset + 0, and a NULL _id
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final TutorialPageGroup readEntity(Cursor cursor, int offset) {
        // Every column is nullable. The isNull checks turn SQL NULL into a null wrapper or string
        // instead of the primitive default that getLong or getInt would return, so a NULL PAGE_ID
        // comes back as null rather than 0.
        return new TutorialPageGroup(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // page id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sort order
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // imageId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // soundId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // titleEng
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // titleQae
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // titleSpa
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titleFra
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // titleDeu
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // titleIta
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // titlePor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // titleSwe
        );
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, TutorialPageGroup entity, int offset) {
        throw new UnsupportedOperationException("TutorialPageGroup is read into new objects only");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TutorialPageGroup entity) {
        // greenDAO reuses its compiled statements, so the bindings of the previous entity are
        // cleared before the new ones are bound.
        stmt.clearBindings();
        // Element order must match the Properties ordinals, with id first. A missing or reordered
        // getter would shift every later value into the wrong column.
        Object[] values = { entity.getId(), entity.getPageId(), entity.getSortOrder(), entity.getImageId(),
                entity.getSoundId(), entity.getTitleEng(), entity.getTitleQae(), entity.getTitleSpa(),
                entity.getTitleFra(), entity.getTitleDeu(), entity.getTitleIta(), entity.getTitlePor(),
                entity.getTitleSwe() };
        CourseDao.bindInOrder(stmt, values);
    }

    /** Gives each loaded group the session, which its getPages needs. */
    @Override
    protected final void attachEntity(TutorialPageGroup entity) {
        super.attachEntity(entity);
        entity.setDaoSession(session);
    }

    @Override
    protected final Long updateKeyAfterInsert(TutorialPageGroup entity, long rowId) {
        // The SQLite row id becomes the entity's id. For example, an entity inserted with a null
        // id into a table whose highest _id is 41 normally gets 42, and afterwards getId() returns
        // 42, the same as its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final Long getKey(TutorialPageGroup entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to issue UPDATE statements for these entities, using the same bindValues
        // order.
        return true;
    }
}
