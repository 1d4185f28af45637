package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table TUTORIAL_PAGE.
*/
public class TutorialPageDao extends a.a.a.a_2<TutorialPage, Long> {

    /**
     * Name of the SQLite table. Column positions in b and the bind indices below must stay in step
     * with TutorialPageDao$Properties.
     */
    public static final String TABLENAME = "TUTORIAL_PAGE";

    public TutorialPageDao(a.a.a.f config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public final Long a(Cursor cursor, int offset) {
        // The key is the first column of the block at offset. A NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds a TutorialPage from the columns starting at the given offset. */
    @Override
    public final TutorialPage b(Cursor cursor, int offset) {
        // Reads 17 columns by position, offset+0 through offset+16, in the order of the
        // TutorialPage constructor parameters. A NULL column becomes null. For example, with
        // offset 17 the key is read from column 17 and interactionMode from column 33. Adding a
        // column in the middle shifts every later position here and in the bind indices.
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
    protected final Long a(TutorialPage entity, long rowId) {
        // The row id replaces the entity's previous id and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** Binds the entity's non-null values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, TutorialPage entity) {
        // Clearing first stops values from the previous entity from surviving on a reused
        // statement. Null fields are then left unbound and written as SQL NULL.
        stmt.clearBindings();
 
        // Each bind index is the Properties ordinal plus one. For example, tutorialId has ordinal
        // 3 and binds at 4, and interactionMode has ordinal 16 and binds at 17.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer soundId = entity.getSoundId();
        if (soundId != null) {
            stmt.bindLong(2, soundId);
        }
 
        Integer imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(3, imageId);
        }
 
        Long tutorialId = entity.getTutorialId();
        if (tutorialId != null) {
            stmt.bindLong(4, tutorialId);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(5, sortOrder);
        }
 
        String titleEng = entity.getTitleEng();
        if (titleEng != null) {
            stmt.bindString(6, titleEng);
        }
 
        String titleQae = entity.getTitleQae();
        if (titleQae != null) {
            stmt.bindString(7, titleQae);
        }
 
        String titleSpa = entity.getTitleSpa();
        if (titleSpa != null) {
            stmt.bindString(8, titleSpa);
        }
 
        String titleFra = entity.getTitleFra();
        if (titleFra != null) {
            stmt.bindString(9, titleFra);
        }
 
        String titleDeu = entity.getTitleDeu();
        if (titleDeu != null) {
            stmt.bindString(10, titleDeu);
        }
 
        String titleIta = entity.getTitleIta();
        if (titleIta != null) {
            stmt.bindString(11, titleIta);
        }
 
        String titlePor = entity.getTitlePor();
        if (titlePor != null) {
            stmt.bindString(12, titlePor);
        }
 
        String titleSwe = entity.getTitleSwe();
        if (titleSwe != null) {
            stmt.bindString(13, titleSwe);
        }
 
        String trainerMode = entity.getTrainerMode();
        if (trainerMode != null) {
            stmt.bindString(14, trainerMode);
        }
 
        String trainerType = entity.getTrainerType();
        if (trainerType != null) {
            stmt.bindString(15, trainerType);
        }
 
        String translationMode = entity.getTranslationMode();
        if (translationMode != null) {
            stmt.bindString(16, translationMode);
        }
 
        String interactionMode = entity.getInteractionMode();
        if (interactionMode != null) {
            stmt.bindString(17, interactionMode);
        }
    }

}
