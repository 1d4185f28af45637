/*
 * Maps Course objects to and from rows of COURSE for greenDAO. readEntity builds a Course from
 * twenty consecutive cursor columns starting at offset. bindValues writes the same twenty values
 * into an insert or update statement, and updateKeyAfterInsert stores the new row id back on the
 * entity. The Properties ordinals fix the column positions, and readEntity, bindValues and the
 * Course constructor all have to keep that one order.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COURSE. ContentDatabase filters it by PARENT_ID, orders it by SORT_ORDER, finds a
 * course by NAME and keeps only courses with a COURSE_TITLE_<reference language>.
 */
public class CourseDao extends AbstractDao<Course, Long> {
    public static final String TABLENAME = "COURSE";

    /**
     * Ordinal k is cursor offset k in readEntity and bind index k + 1 in bindValues.
     */
    public static class Properties {
        /**
         * The only primary-key property. It is a Long stored in _id, matching the Long key type of
         * AbstractDao<Course, Long>.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public static final Property SortOrder = new Property(2, Integer.class, "sortOrder", false, "SORT_ORDER");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Ordinals 4 to 11 are the titles and 12 to 19 the descriptions. Both run ENG, QAE, SPA,
         * FRA, DEU, ITA, POR, SWE, the same order as the Course constructor parameters.
         */
        public static final Property CourseTitleEng = new Property(4, String.class, "courseTitleEng", false, "COURSE_TITLE_ENG");
        public static final Property CourseTitleQae = new Property(5, String.class, "courseTitleQae", false, "COURSE_TITLE_QAE");
        public static final Property CourseTitleSpa = new Property(6, String.class, "courseTitleSpa", false, "COURSE_TITLE_SPA");
        public static final Property CourseTitleFra = new Property(7, String.class, "courseTitleFra", false, "COURSE_TITLE_FRA");
        public static final Property CourseTitleDeu = new Property(8, String.class, "courseTitleDeu", false, "COURSE_TITLE_DEU");
        public static final Property CourseTitleIta = new Property(9, String.class, "courseTitleIta", false, "COURSE_TITLE_ITA");
        public static final Property CourseTitlePor = new Property(10, String.class, "courseTitlePor", false, "COURSE_TITLE_POR");
        public static final Property CourseTitleSwe = new Property(11, String.class, "courseTitleSwe", false, "COURSE_TITLE_SWE");
        public static final Property CourseDescriptionEng = new Property(12, String.class, "courseDescriptionEng", false, "COURSE_DESCRIPTION_ENG");
        public static final Property CourseDescriptionQae = new Property(13, String.class, "courseDescriptionQae", false, "COURSE_DESCRIPTION_QAE");
        public static final Property CourseDescriptionSpa = new Property(14, String.class, "courseDescriptionSpa", false, "COURSE_DESCRIPTION_SPA");
        public static final Property CourseDescriptionFra = new Property(15, String.class, "courseDescriptionFra", false, "COURSE_DESCRIPTION_FRA");
        public static final Property CourseDescriptionDeu = new Property(16, String.class, "courseDescriptionDeu", false, "COURSE_DESCRIPTION_DEU");
        public static final Property CourseDescriptionIta = new Property(17, String.class, "courseDescriptionIta", false, "COURSE_DESCRIPTION_ITA");
        public static final Property CourseDescriptionPor = new Property(18, String.class, "courseDescriptionPor", false, "COURSE_DESCRIPTION_POR");
        public static final Property CourseDescriptionSwe = new Property(19, String.class, "courseDescriptionSwe", false, "COURSE_DESCRIPTION_SWE");
    }

    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Course readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull before it is read, so a NULL column stays null
        // instead of becoming 0 or an empty value.
        return new Course(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sortOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // courseTitleEng
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseTitleQae
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // courseTitleSpa
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // courseTitleFra
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // courseTitleDeu
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // courseTitleIta
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // courseTitlePor
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // courseTitleSwe
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // courseDescriptionEng
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // courseDescriptionQae
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // courseDescriptionSpa
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // courseDescriptionFra
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // courseDescriptionDeu
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // courseDescriptionIta
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // courseDescriptionPor
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // courseDescriptionSwe
        );
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, Course entity, int offset) {
        throw new UnsupportedOperationException("Course is read into new objects only");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        // The statement can be reused for several entities, and nulls are skipped rather than
        // bound. Clearing first stops a null field from keeping the previous entity's value.
        stmt.clearBindings();
        // Element i of this array is Properties ordinal i and is bound at index i + 1.
        Object[] values = { entity.getId(), entity.getParentId(), entity.getSortOrder(), entity.getName(),
                entity.getCourseTitleEng(), entity.getCourseTitleQae(), entity.getCourseTitleSpa(), entity.getCourseTitleFra(),
                entity.getCourseTitleDeu(), entity.getCourseTitleIta(), entity.getCourseTitlePor(), entity.getCourseTitleSwe(),
                entity.getCourseDescriptionEng(), entity.getCourseDescriptionQae(), entity.getCourseDescriptionSpa(), entity.getCourseDescriptionFra(),
                entity.getCourseDescriptionDeu(), entity.getCourseDescriptionIta(), entity.getCourseDescriptionPor(), entity.getCourseDescriptionSwe() };
        bindInOrder(stmt, values);
    }

    /** Binds the values to the statement's columns in order; a null leaves its column unbound (NULL). */
    static void bindInOrder(SQLiteStatement stmt, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            // Both Long and Integer fields pass through longValue. For example, a sortOrder of 3
            // is bound as the long 3 at index 3.
            if (values[i] instanceof Number) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            } else if (values[i] != null) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final Long getKey(Course entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run updates on courses.
        return true;
    }
}
