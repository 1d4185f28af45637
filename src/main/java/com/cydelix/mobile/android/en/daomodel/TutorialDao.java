/*
 * Maps Tutorial entities to rows of the TUTORIAL table for greenDAO. The Properties ordinals fix
 * each column's position. readEntity reads cursor columns offset+0 to offset+32 in that order into
 * the Tutorial constructor. bindValues fills statement parameters 1 to 33 from the matching
 * getters, each parameter one above its column ordinal. AbstractDao drives both methods, and it
 * calls updateKeyAfterInsert to copy a new row id into the entity and getKey to find an entity's
 * key. Title, description and text each have eight columns, one per language suffix.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TUTORIAL.
*/
public class TutorialDao extends AbstractDao<Tutorial, Long> {

    /**
     * Name of the SQLite table. The column positions read in b and bound in the statement method
     * follow the ordinals in TutorialDao.Properties, so the three must change together.
     */
    public static final String TABLENAME = "TUTORIAL";

    /**
     * Properties of entity Tutorial.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the entity field name, whether it is the
         * primary key, and the column name; only Id is the key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentUUID = new Property(1, String.class, "contentUUID", false, "CONTENT_UUID");
        public final static Property ImageId = new Property(2, Integer.class, "imageId", false, "IMAGE_ID");
        /**
         * CourseId and ParentCourseId are plain Long columns that this DAO stores and reads
         * without resolving them to Course objects.
         */
        public final static Property CourseId = new Property(3, Long.class, "courseId", false, "COURSE_ID");
        public final static Property ParentCourseId = new Property(4, Long.class, "parentCourseId", false, "PARENT_COURSE_ID");
        /**
         * SortOrder is only stored and read here; any ordering of tutorials depends on the query
         * that loads them.
         */
        public final static Property SortOrder = new Property(5, Integer.class, "sortOrder", false, "SORT_ORDER");
        /**
         * Each per-language block runs in one fixed suffix order, Eng to Swe: titles at 6 to 13,
         * descriptions at 16 to 23 and texts at 24 to 31. readEntity and bindValues follow the
         * same order.
         */
        public final static Property TutorialTitleEng = new Property(6, String.class, "tutorialTitleEng", false, "TUTORIAL_TITLE_ENG");
        public final static Property TutorialTitleQae = new Property(7, String.class, "tutorialTitleQae", false, "TUTORIAL_TITLE_QAE");
        public final static Property TutorialTitleSpa = new Property(8, String.class, "tutorialTitleSpa", false, "TUTORIAL_TITLE_SPA");
        public final static Property TutorialTitleFra = new Property(9, String.class, "tutorialTitleFra", false, "TUTORIAL_TITLE_FRA");
        public final static Property TutorialTitleDeu = new Property(10, String.class, "tutorialTitleDeu", false, "TUTORIAL_TITLE_DEU");
        public final static Property TutorialTitleIta = new Property(11, String.class, "tutorialTitleIta", false, "TUTORIAL_TITLE_ITA");
        public final static Property TutorialTitlePor = new Property(12, String.class, "tutorialTitlePor", false, "TUTORIAL_TITLE_POR");
        public final static Property TutorialTitleSwe = new Property(13, String.class, "tutorialTitleSwe", false, "TUTORIAL_TITLE_SWE");
        /**
         * TutorialType and LearnMode sit between the title and description blocks, at ordinals 14
         * and 15.
         */
        public final static Property TutorialType = new Property(14, String.class, "tutorialType", false, "TUTORIAL_TYPE");
        public final static Property LearnMode = new Property(15, String.class, "learnMode", false, "LEARN_MODE");
        public final static Property TutorialDescriptionEng = new Property(16, String.class, "tutorialDescriptionEng", false, "TUTORIAL_DESCRIPTION_ENG");
        public final static Property TutorialDescriptionQae = new Property(17, String.class, "tutorialDescriptionQae", false, "TUTORIAL_DESCRIPTION_QAE");
        public final static Property TutorialDescriptionSpa = new Property(18, String.class, "tutorialDescriptionSpa", false, "TUTORIAL_DESCRIPTION_SPA");
        public final static Property TutorialDescriptionFra = new Property(19, String.class, "tutorialDescriptionFra", false, "TUTORIAL_DESCRIPTION_FRA");
        public final static Property TutorialDescriptionDeu = new Property(20, String.class, "tutorialDescriptionDeu", false, "TUTORIAL_DESCRIPTION_DEU");
        public final static Property TutorialDescriptionIta = new Property(21, String.class, "tutorialDescriptionIta", false, "TUTORIAL_DESCRIPTION_ITA");
        public final static Property TutorialDescriptionPor = new Property(22, String.class, "tutorialDescriptionPor", false, "TUTORIAL_DESCRIPTION_POR");
        public final static Property TutorialDescriptionSwe = new Property(23, String.class, "tutorialDescriptionSwe", false, "TUTORIAL_DESCRIPTION_SWE");
        public final static Property TutorialTextEng = new Property(24, String.class, "tutorialTextEng", false, "TUTORIAL_TEXT_ENG");
        public final static Property TutorialTextQae = new Property(25, String.class, "tutorialTextQae", false, "TUTORIAL_TEXT_QAE");
        public final static Property TutorialTextSpa = new Property(26, String.class, "tutorialTextSpa", false, "TUTORIAL_TEXT_SPA");
        public final static Property TutorialTextFra = new Property(27, String.class, "tutorialTextFra", false, "TUTORIAL_TEXT_FRA");
        public final static Property TutorialTextDeu = new Property(28, String.class, "tutorialTextDeu", false, "TUTORIAL_TEXT_DEU");
        public final static Property TutorialTextIta = new Property(29, String.class, "tutorialTextIta", false, "TUTORIAL_TEXT_ITA");
        public final static Property TutorialTextPor = new Property(30, String.class, "tutorialTextPor", false, "TUTORIAL_TEXT_POR");
        public final static Property TutorialTextSwe = new Property(31, String.class, "tutorialTextSwe", false, "TUTORIAL_TEXT_SWE");
        /**
         * Declared Boolean here, although TutorialDao writes it as the integer 1 or 0 and reads
         * any nonzero value as true. Its number 32 is the last column the entity reads.
         */
        public final static Property Available = new Property(32, Boolean.class, "available", false, "AVAILABLE");
        /**
         * 0 for a free tutorial, above 0 for one that needs premium. ContentDatabase.hasFreeTutorial
         * counts the free ones; the entity does not read it, so b reads only columns 0 to 32.
         */
        public final static Property AccessLevel = new Property(33, Integer.class, "accessLevel", false, "ACCESS_LEVEL");
    }

    /**
     * The config passed in already carries the identity scope that DaoSession chose for this
     * session.
     */
    public TutorialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor and can be nonzero when other
        // columns come first; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds a Tutorial from the columns starting at the given offset. */
    @Override
    public final Tutorial readEntity(Cursor cursor, int offset) {
        // Arguments go to the Tutorial constructor strictly by position, so their order must match
        // both its parameter list and the ordinals. Each NULL column becomes null rather than 0 or
        // an empty string. Available is read as a short and compared with 0, so a stored 2 gives
        // true, 0 gives false and NULL gives null.
        Tutorial entity = new Tutorial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentUUID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // imageId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // courseId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parentCourseId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortOrder
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tutorialTitleEng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tutorialTitleQae
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tutorialTitleSpa
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tutorialTitleFra
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tutorialTitleDeu
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tutorialTitleIta
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tutorialTitlePor
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tutorialTitleSwe
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tutorialType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // learnMode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tutorialDescriptionEng
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tutorialDescriptionQae
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tutorialDescriptionSpa
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // tutorialDescriptionFra
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tutorialDescriptionDeu
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tutorialDescriptionIta
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // tutorialDescriptionPor
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tutorialDescriptionSwe
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tutorialTextEng
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // tutorialTextQae
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tutorialTextSpa
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tutorialTextFra
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tutorialTextDeu
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // tutorialTextIta
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // tutorialTextPor
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // tutorialTextSwe
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0 // available
        );
        return entity;
    }
    
    /** Stores the generated row id as the entity's id. */
    @Override
    protected final Long updateKeyAfterInsert(Tutorial entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, for example 42. That value
        // becomes the entity's id, so getKey then finds the row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    /** Binds the entity's non-null values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Tutorial entity) {
        // Bindings are cleared first because any parameter skipped below keeps whatever was bound
        // before; without the clear, a null field could carry a value from an earlier entity if
        // the statement is reused.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it goes in as NULL, and updateKeyAfterInsert
        // later receives the row id that results.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contentUUID = entity.getContentUUID();
        if (contentUUID != null) {
            stmt.bindString(2, contentUUID);
        }
 
        Integer imageId = entity.getImageId();
        if (imageId != null) {
            // bindLong takes the Integer imageId widened to long, so any int value is stored
            // exactly; sortOrder below works the same way.
            stmt.bindLong(3, imageId);
        }
 
        // A null courseId or parentCourseId leaves its column NULL, which readEntity returns as
        // null, not 0.
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(4, courseId);
        }
 
        Long parentCourseId = entity.getParentCourseId();
        if (parentCourseId != null) {
            stmt.bindLong(5, parentCourseId);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
 
        // In the title block, parameter k holds ordinal k-1, so tutorialTitleEng at ordinal 6
        // binds to 7 and tutorialTitleSwe at ordinal 13 binds to 14.
        String tutorialTitleEng = entity.getTutorialTitleEng();
        if (tutorialTitleEng != null) {
            stmt.bindString(7, tutorialTitleEng);
        }
 
        String tutorialTitleQae = entity.getTutorialTitleQae();
        if (tutorialTitleQae != null) {
            stmt.bindString(8, tutorialTitleQae);
        }
 
        String tutorialTitleSpa = entity.getTutorialTitleSpa();
        if (tutorialTitleSpa != null) {
            stmt.bindString(9, tutorialTitleSpa);
        }
 
        String tutorialTitleFra = entity.getTutorialTitleFra();
        if (tutorialTitleFra != null) {
            stmt.bindString(10, tutorialTitleFra);
        }
 
        String tutorialTitleDeu = entity.getTutorialTitleDeu();
        if (tutorialTitleDeu != null) {
            stmt.bindString(11, tutorialTitleDeu);
        }
 
        String tutorialTitleIta = entity.getTutorialTitleIta();
        if (tutorialTitleIta != null) {
            stmt.bindString(12, tutorialTitleIta);
        }
 
        String tutorialTitlePor = entity.getTutorialTitlePor();
        if (tutorialTitlePor != null) {
            stmt.bindString(13, tutorialTitlePor);
        }
 
        String tutorialTitleSwe = entity.getTutorialTitleSwe();
        if (tutorialTitleSwe != null) {
            stmt.bindString(14, tutorialTitleSwe);
        }
 
        // Parameters 15 and 16 carry tutorialType and learnMode, matching ordinals 14 and 15.
        String tutorialType = entity.getTutorialType();
        if (tutorialType != null) {
            stmt.bindString(15, tutorialType);
        }
 
        String learnMode = entity.getLearnMode();
        if (learnMode != null) {
            stmt.bindString(16, learnMode);
        }
 
        // Descriptions fill parameters 17 to 24 in the same suffix order as the titles.
        String tutorialDescriptionEng = entity.getTutorialDescriptionEng();
        if (tutorialDescriptionEng != null) {
            stmt.bindString(17, tutorialDescriptionEng);
        }
 
        String tutorialDescriptionQae = entity.getTutorialDescriptionQae();
        if (tutorialDescriptionQae != null) {
            stmt.bindString(18, tutorialDescriptionQae);
        }
 
        String tutorialDescriptionSpa = entity.getTutorialDescriptionSpa();
        if (tutorialDescriptionSpa != null) {
            stmt.bindString(19, tutorialDescriptionSpa);
        }
 
        String tutorialDescriptionFra = entity.getTutorialDescriptionFra();
        if (tutorialDescriptionFra != null) {
            stmt.bindString(20, tutorialDescriptionFra);
        }
 
        String tutorialDescriptionDeu = entity.getTutorialDescriptionDeu();
        if (tutorialDescriptionDeu != null) {
            stmt.bindString(21, tutorialDescriptionDeu);
        }
 
        String tutorialDescriptionIta = entity.getTutorialDescriptionIta();
        if (tutorialDescriptionIta != null) {
            stmt.bindString(22, tutorialDescriptionIta);
        }
 
        String tutorialDescriptionPor = entity.getTutorialDescriptionPor();
        if (tutorialDescriptionPor != null) {
            stmt.bindString(23, tutorialDescriptionPor);
        }
 
        String tutorialDescriptionSwe = entity.getTutorialDescriptionSwe();
        if (tutorialDescriptionSwe != null) {
            stmt.bindString(24, tutorialDescriptionSwe);
        }
 
        // Texts fill parameters 25 to 32, the last string block.
        String tutorialTextEng = entity.getTutorialTextEng();
        if (tutorialTextEng != null) {
            stmt.bindString(25, tutorialTextEng);
        }
 
        String tutorialTextQae = entity.getTutorialTextQae();
        if (tutorialTextQae != null) {
            stmt.bindString(26, tutorialTextQae);
        }
 
        String tutorialTextSpa = entity.getTutorialTextSpa();
        if (tutorialTextSpa != null) {
            stmt.bindString(27, tutorialTextSpa);
        }
 
        String tutorialTextFra = entity.getTutorialTextFra();
        if (tutorialTextFra != null) {
            stmt.bindString(28, tutorialTextFra);
        }
 
        String tutorialTextDeu = entity.getTutorialTextDeu();
        if (tutorialTextDeu != null) {
            stmt.bindString(29, tutorialTextDeu);
        }
 
        String tutorialTextIta = entity.getTutorialTextIta();
        if (tutorialTextIta != null) {
            stmt.bindString(30, tutorialTextIta);
        }
 
        String tutorialTextPor = entity.getTutorialTextPor();
        if (tutorialTextPor != null) {
            stmt.bindString(31, tutorialTextPor);
        }
 
        String tutorialTextSwe = entity.getTutorialTextSwe();
        if (tutorialTextSwe != null) {
            stmt.bindString(32, tutorialTextSwe);
        }
 
        // The Boolean is stored as 1 or 0, which readEntity decodes back through its nonzero test,
        // and a null leaves parameter 33 as NULL. This method binds nothing for AccessLevel at
        // ordinal 33.
        Boolean available = entity.getAvailable();
        if (available != null) {
            stmt.bindLong(33, available ? 1L: 0L);
        }
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, Tutorial entity, int offset) {
        // Throws on any call that would fill an existing Tutorial from a cursor, so a reload must
        // build a new instance through readEntity(Cursor, int).
        throw new UnsupportedOperationException("Tutorial is read into new objects only");
    }

    @Override
    protected final Long getKey(Tutorial entity) {
        // A null entity, or one whose id is null, gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Tutorial as an entity AbstractDao may change, for example by
        // setting its id through updateKeyAfterInsert.
        return true;
    }
}
