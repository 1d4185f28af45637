/*
 * Maps TutorialPage entities to rows of TUTORIAL_PAGE for greenDAO, in the same way TutorialDao
 * handles TUTORIAL but over 17 columns. readEntity reads cursor columns offset+0 to offset+16 by
 * position into the TutorialPage constructor. bindValues binds parameters 1 to 17 from the
 * entity's getters, each parameter one above its column ordinal. In bindValues the column names,
 * local variable names and getter names differ, and only the parameter index decides which column
 * a value lands in.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TUTORIAL_PAGE.
*/
public class TutorialPageDao extends AbstractDao<TutorialPage, Long> {

    /**
     * Name of the SQLite table. Column positions in b and the bind indices below must stay in step
     * with TutorialPageDao.Properties.
     */
    public static final String TABLENAME = "TUTORIAL_PAGE";

    /**
     * Properties of entity TutorialPage.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is the primary key, in column _id. TutorialId is a plain Long column that this
         * DAO stores and reads without resolving it to a Tutorial.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SoundId = new Property(1, Integer.class, "soundId", false, "SOUND_ID");
        public final static Property ImageId = new Property(2, Integer.class, "imageId", false, "IMAGE_ID");
        public final static Property TutorialId = new Property(3, Long.class, "tutorialId", false, "TUTORIAL_ID");
        public final static Property SortOrder = new Property(4, Integer.class, "sortOrder", false, "SORT_ORDER");
        /**
         * The eight title columns at ordinals 5 to 12 use the same suffix order as the
         * per-language blocks in TutorialDao.
         */
        public final static Property TitleEng = new Property(5, String.class, "titleEng", false, "TITLE_ENG");
        public final static Property TitleQae = new Property(6, String.class, "titleQae", false, "TITLE_QAE");
        public final static Property TitleSpa = new Property(7, String.class, "titleSpa", false, "TITLE_SPA");
        public final static Property TitleFra = new Property(8, String.class, "titleFra", false, "TITLE_FRA");
        public final static Property TitleDeu = new Property(9, String.class, "titleDeu", false, "TITLE_DEU");
        public final static Property TitleIta = new Property(10, String.class, "titleIta", false, "TITLE_ITA");
        public final static Property TitlePor = new Property(11, String.class, "titlePor", false, "TITLE_POR");
        public final static Property TitleSwe = new Property(12, String.class, "titleSwe", false, "TITLE_SWE");
        /**
         * Ordinals 13 to 16 hold four string mode and type columns after the title block.
         */
        public final static Property TrainerMode = new Property(13, String.class, "trainerMode", false, "TRAINER_MODE");
        public final static Property TrainerType = new Property(14, String.class, "trainerType", false, "TRAINER_TYPE");
        public final static Property TranslationMode = new Property(15, String.class, "translationMode", false, "TRANSLATION_MODE");
        public final static Property InteractionMode = new Property(16, String.class, "interactionMode", false, "INTERACTION_MODE");
    }

    public TutorialPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds a TutorialPage from the columns starting at the given offset. */
    @Override
    public final TutorialPage readEntity(Cursor cursor, int offset) {
        // Constructor arguments go strictly by position in column order 0 to 16, so any change to
        // the column list must be matched in the TutorialPage constructor's parameter order; NULL
        // columns arrive as null.
        TutorialPage entity = new TutorialPage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // soundId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // imageId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // tutorialId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sortOrder
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // titleEng
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // titleQae
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // titleSpa
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // titleFra
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // titleDeu
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // titleIta
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // titlePor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // titleSwe
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // trainerMode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // trainerType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // translationMode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // interactionMode
        );
        return entity;
    }
    
    /** Stores the generated row id as the entity's id. */
    @Override
    protected final Long updateKeyAfterInsert(TutorialPage entity, long rowId) {
        // Copies the insert's row id into the entity, so a page inserted as row 7 then has id 7.
        entity.setId(rowId);
        return rowId;
    }

    /** Binds the entity's non-null values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TutorialPage entity) {
        // Clearing first keeps a null field from reusing a value bound for an earlier page if the
        // statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // getPosition supplies parameter 2, which is column ordinal 1, SOUND_ID; the index, not
        // the getter or variable name, picks the column.
        Integer soundId = entity.getPosition();
        if (soundId != null) {
            stmt.bindLong(2, soundId);
        }
 
        Integer imageId = entity.getDuration();
        if (imageId != null) {
            stmt.bindLong(3, imageId);
        }
 
        // getAudioId returns a Long and fills parameter 4, which is ordinal 3, the TUTORIAL_ID
        // column.
        Long tutorialId = entity.getAudioId();
        if (tutorialId != null) {
            stmt.bindLong(4, tutorialId);
        }
 
        Integer sortOrder = entity.getTimeout();
        if (sortOrder != null) {
            stmt.bindLong(5, sortOrder);
        }
 
        // Parameters 6 to 13 take getTitle through getAnswerAlt in the order below and land in
        // TITLE_ENG through TITLE_SWE, ordinals 5 to 12.
        String titleEng = entity.getTitle();
        if (titleEng != null) {
            stmt.bindString(6, titleEng);
        }
 
        String titleQae = entity.getSubtitle();
        if (titleQae != null) {
            stmt.bindString(7, titleQae);
        }
 
        String titleSpa = entity.getText();
        if (titleSpa != null) {
            stmt.bindString(8, titleSpa);
        }
 
        String titleFra = entity.getSecondaryText();
        if (titleFra != null) {
            stmt.bindString(9, titleFra);
        }
 
        String titleDeu = entity.getHintText();
        if (titleDeu != null) {
            stmt.bindString(10, titleDeu);
        }
 
        String titleIta = entity.getSoundName();
        if (titleIta != null) {
            stmt.bindString(11, titleIta);
        }
 
        String titlePor = entity.getAnswerText();
        if (titlePor != null) {
            stmt.bindString(12, titlePor);
        }
 
        String titleSwe = entity.getAnswerAlt();
        if (titleSwe != null) {
            stmt.bindString(13, titleSwe);
        }
 
        // Parameters 14 to 17 fill TRAINER_MODE, TRAINER_TYPE, TRANSLATION_MODE and
        // INTERACTION_MODE from getPromptMode, getTrainerType, getDisplayModeName and
        // getExerciseTypeName.
        String trainerMode = entity.getPromptMode();
        if (trainerMode != null) {
            stmt.bindString(14, trainerMode);
        }
 
        String trainerType = entity.getTrainerType();
        if (trainerType != null) {
            stmt.bindString(15, trainerType);
        }
 
        String translationMode = entity.getDisplayModeName();
        if (translationMode != null) {
            stmt.bindString(16, translationMode);
        }
 
        String interactionMode = entity.getExerciseTypeName();
        if (interactionMode != null) {
            stmt.bindString(17, interactionMode);
        }
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, TutorialPage entity, int offset) {
        // Any call that would fill an existing TutorialPage from a cursor stops here with an
        // exception.
        throw new UnsupportedOperationException("TutorialPage is read into new objects only");
    }

    @Override
    protected final Long getKey(TutorialPage entity) {
        // A null entity, or one with a null id, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the new row id on the page through
        // updateKeyAfterInsert after an insert.
        return true;
    }
}
