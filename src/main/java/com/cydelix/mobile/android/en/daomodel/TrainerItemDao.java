/*
 * Maps TrainerItem objects to the 34-column TRAINER_ITEM table for greenDAO's AbstractDao. Writing
 * goes through bindValues, which binds each non-null field at its statement index. Reading goes
 * through readEntity, which pulls all 34 columns from cursor offset n onward and passes them
 * positionally to the TrainerItem constructor, while readKey reads only the key and
 * updateKeyAfterInsert copies a new row id into the object. The columns form a fixed sequence: the
 * key, five integer fields, speaker role and learning text, eight reference texts, the learning
 * phrase, eight reference phrases, eight info texts and the grammar type. Properties, bindValues
 * and readEntity must keep that sequence in step.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Column k, with ordinal k in TrainerItemDao.Properties, is bound at statement index k + 1 and
 * read at cursor offset n + k. For example, referenceTextSwe has ordinal 15, binds at 16 and reads
 * at n + 15. grammarType, the last of 34 columns, binds at 34 and reads at n + 33.
 */
public class TrainerItemDao
extends AbstractDao<TrainerItem, Long> {
    public static final String TABLENAME = "TRAINER_ITEM";

    /**
     * Each language-dependent field comes as a run of eight columns in the same language order:
     * ENG, QAE, SPA, FRA, DEU, ITA, POR, SWE. A column's ordinal is therefore the run's start plus
     * the language's position; ReferencePhraseFra, for example, is 17 + 3 = 20.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ImageId = new Property(1, Integer.class, "imageId", false, "IMAGE_ID");
        public static final Property SoundId = new Property(2, Integer.class, "soundId", false, "SOUND_ID");
        public static final Property PhraseSoundId = new Property(3, Integer.class, "phraseSoundId", false, "PHRASE_SOUND_ID");
        public static final Property AddToRefresh = new Property(4, Integer.class, "addToRefresh", false, "ADD_TO_REFRESH");
        public static final Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public static final Property SpeakerRole = new Property(6, String.class, "speakerRole", false, "SPEAKER_ROLE");
        public static final Property LearningText = new Property(7, String.class, "learningText", false, "LEARNING_TEXT");
        public static final Property ReferenceTextEng = new Property(8, String.class, "referenceTextEng", false, "REFERENCE_TEXT_ENG");
        public static final Property ReferenceTextQae = new Property(9, String.class, "referenceTextQae", false, "REFERENCE_TEXT_QAE");
        public static final Property ReferenceTextSpa = new Property(10, String.class, "referenceTextSpa", false, "REFERENCE_TEXT_SPA");
        public static final Property ReferenceTextFra = new Property(11, String.class, "referenceTextFra", false, "REFERENCE_TEXT_FRA");
        public static final Property ReferenceTextDeu = new Property(12, String.class, "referenceTextDeu", false, "REFERENCE_TEXT_DEU");
        public static final Property ReferenceTextIta = new Property(13, String.class, "referenceTextIta", false, "REFERENCE_TEXT_ITA");
        public static final Property ReferenceTextPor = new Property(14, String.class, "referenceTextPor", false, "REFERENCE_TEXT_POR");
        public static final Property ReferenceTextSwe = new Property(15, String.class, "referenceTextSwe", false, "REFERENCE_TEXT_SWE");
        public static final Property LearningPhrase = new Property(16, String.class, "learningPhrase", false, "LEARNING_PHRASE");
        public static final Property ReferencePhraseEng = new Property(17, String.class, "referencePhraseEng", false, "REFERENCE_PHRASE_ENG");
        public static final Property ReferencePhraseQae = new Property(18, String.class, "referencePhraseQae", false, "REFERENCE_PHRASE_QAE");
        public static final Property ReferencePhraseSpa = new Property(19, String.class, "referencePhraseSpa", false, "REFERENCE_PHRASE_SPA");
        public static final Property ReferencePhraseFra = new Property(20, String.class, "referencePhraseFra", false, "REFERENCE_PHRASE_FRA");
        public static final Property ReferencePhraseDeu = new Property(21, String.class, "referencePhraseDeu", false, "REFERENCE_PHRASE_DEU");
        public static final Property ReferencePhraseIta = new Property(22, String.class, "referencePhraseIta", false, "REFERENCE_PHRASE_ITA");
        public static final Property ReferencePhrasePor = new Property(23, String.class, "referencePhrasePor", false, "REFERENCE_PHRASE_POR");
        public static final Property ReferencePhraseSwe = new Property(24, String.class, "referencePhraseSwe", false, "REFERENCE_PHRASE_SWE");
        public static final Property InfoTextEng = new Property(25, String.class, "infoTextEng", false, "INFO_TEXT_ENG");
        public static final Property InfoTextQae = new Property(26, String.class, "infoTextQae", false, "INFO_TEXT_QAE");
        public static final Property InfoTextSpa = new Property(27, String.class, "infoTextSpa", false, "INFO_TEXT_SPA");
        public static final Property InfoTextFra = new Property(28, String.class, "infoTextFra", false, "INFO_TEXT_FRA");
        public static final Property InfoTextDeu = new Property(29, String.class, "infoTextDeu", false, "INFO_TEXT_DEU");
        public static final Property InfoTextIta = new Property(30, String.class, "infoTextIta", false, "INFO_TEXT_ITA");
        public static final Property InfoTextPor = new Property(31, String.class, "infoTextPor", false, "INFO_TEXT_POR");
        public static final Property InfoTextSwe = new Property(32, String.class, "infoTextSwe", false, "INFO_TEXT_SWE");
        public static final Property GrammarType = new Property(33, String.class, "grammarType", false, "GRAMMAR_TYPE");
    }

    @Override
    public final Long readKey(Cursor cursor, int n) {
        // Reads only the _id column at offset n, without building the whole entity, and gives null
        // when that column is NULL.
        return cursor.isNull(n + 0) ? null : Long.valueOf(cursor.getLong(n + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrainerItem object, long id) {
        // Copies the id produced by the insert into the object, so getKey returns it afterwards.
        // The same value is returned boxed.
        object.setId(Long.valueOf(id));
        return id;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrainerItem object) {
        TrainerItem entity = object;
        // All 34 parameters are reset to NULL before binding. Every null field below is therefore
        // written as NULL, and no value from an earlier use of the statement remains.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // bindLong takes a long, so the Long is unboxed here; the null check above keeps that
            // unboxing from throwing.
            stmt.bindLong(1, id);
        }
        // The five integer fields, ordinals 1 to 5, bind at indexes 2 to 6. Each is widened from
        // int to long for bindLong, and a null one leaves its index NULL.
        Integer number;
        if ((number = entity.getImageId()) != null) {
            stmt.bindLong(2, number.intValue());
        }
        if ((number = entity.getSoundId()) != null) {
            stmt.bindLong(3, number.intValue());
        }
        if ((number = entity.getPhraseSoundId()) != null) {
            stmt.bindLong(4, number.intValue());
        }
        if ((number = entity.getAddToRefresh()) != null) {
            stmt.bindLong(5, number.intValue());
        }
        if ((number = entity.getType()) != null) {
            stmt.bindLong(6, number.intValue());
        }
        // All 28 remaining columns are text. speakerRole and learningText take indexes 7 and 8.
        String text;
        if ((text = entity.getSpeakerRole()) != null) {
            stmt.bindString(7, text);
        }
        if ((text = entity.getLearningText()) != null) {
            stmt.bindString(8, text);
        }
        // The eight reference texts bind at 9 to 16, in the language order of Properties. Since
        // index = ordinal + 1, ReferenceTextEng at ordinal 8 binds at 9.
        if ((text = entity.getReferenceTextEng()) != null) {
            stmt.bindString(9, text);
        }
        if ((text = entity.getReferenceTextQae()) != null) {
            stmt.bindString(10, text);
        }
        if ((text = entity.getReferenceTextSpa()) != null) {
            stmt.bindString(11, text);
        }
        if ((text = entity.getReferenceTextFra()) != null) {
            stmt.bindString(12, text);
        }
        if ((text = entity.getReferenceTextDeu()) != null) {
            stmt.bindString(13, text);
        }
        if ((text = entity.getReferenceTextIta()) != null) {
            stmt.bindString(14, text);
        }
        if ((text = entity.getReferenceTextPor()) != null) {
            stmt.bindString(15, text);
        }
        if ((text = entity.getReferenceTextSwe()) != null) {
            stmt.bindString(16, text);
        }
        // learningPhrase sits between two language runs at index 17, so the reference phrases
        // start at 18.
        if ((text = entity.getLearningPhrase()) != null) {
            stmt.bindString(17, text);
        }
        // Reference phrases bind at 18 to 25; for example, getReferencePhraseDeu(), ordinal 21,
        // binds at 22.
        if ((text = entity.getReferencePhraseEng()) != null) {
            stmt.bindString(18, text);
        }
        if ((text = entity.getReferencePhraseQae()) != null) {
            stmt.bindString(19, text);
        }
        if ((text = entity.getReferencePhraseSpa()) != null) {
            stmt.bindString(20, text);
        }
        if ((text = entity.getReferencePhraseFra()) != null) {
            stmt.bindString(21, text);
        }
        if ((text = entity.getReferencePhraseDeu()) != null) {
            stmt.bindString(22, text);
        }
        if ((text = entity.getReferencePhraseIta()) != null) {
            stmt.bindString(23, text);
        }
        if ((text = entity.getReferencePhrasePor()) != null) {
            stmt.bindString(24, text);
        }
        if ((text = entity.getReferencePhraseSwe()) != null) {
            stmt.bindString(25, text);
        }
        // Info texts bind at 26 to 33, with ENG first and SWE last.
        if ((text = entity.getInfoTextEng()) != null) {
            stmt.bindString(26, text);
        }
        if ((text = entity.getInfoTextQae()) != null) {
            stmt.bindString(27, text);
        }
        if ((text = entity.getInfoTextSpa()) != null) {
            stmt.bindString(28, text);
        }
        if ((text = entity.getInfoTextFra()) != null) {
            stmt.bindString(29, text);
        }
        if ((text = entity.getInfoTextDeu()) != null) {
            stmt.bindString(30, text);
        }
        if ((text = entity.getInfoTextIta()) != null) {
            stmt.bindString(31, text);
        }
        if ((text = entity.getInfoTextPor()) != null) {
            stmt.bindString(32, text);
        }
        if ((text = entity.getInfoTextSwe()) != null) {
            stmt.bindString(33, text);
        }
        // grammarType is the only column after the language runs and binds at the last index, 34.
        if ((text = entity.getGrammarType()) != null) {
            stmt.bindString(34, text);
        }
    }

    @Override
    public final TrainerItem readEntity(Cursor cursor, int n) {
        // All reads are relative to n, so the base class can read the entity from a row whose
        // columns begin at any offset. With n = 4, TYPE is read at 9 and GRAMMAR_TYPE at 37.
        Long id = cursor.isNull(n + 0) ? null : Long.valueOf(cursor.getLong(n + 0));
        // Each integer column is checked with isNull first, so a NULL comes back as a null Integer
        // rather than a number.
        Integer imageId = cursor.isNull(n + 1) ? null : Integer.valueOf(cursor.getInt(n + 1));
        Integer soundId = cursor.isNull(n + 2) ? null : Integer.valueOf(cursor.getInt(n + 2));
        Integer phraseSoundId = cursor.isNull(n + 3) ? null : Integer.valueOf(cursor.getInt(n + 3));
        Integer addToRefresh = cursor.isNull(n + 4) ? null : Integer.valueOf(cursor.getInt(n + 4));
        Integer type = cursor.isNull(n + 5) ? null : Integer.valueOf(cursor.getInt(n + 5));
        // Text columns follow the same pattern with getString. Cursor offsets here are n +
        // ordinal, which is one less than the bind index used in bindValues when n is 0.
        String speakerRole = cursor.isNull(n + 6) ? null : cursor.getString(n + 6);
        String learningText = cursor.isNull(n + 7) ? null : cursor.getString(n + 7);
        String referenceTextEng = cursor.isNull(n + 8) ? null : cursor.getString(n + 8);
        String referenceTextQae = cursor.isNull(n + 9) ? null : cursor.getString(n + 9);
        String referenceTextSpa = cursor.isNull(n + 10) ? null : cursor.getString(n + 10);
        String referenceTextFra = cursor.isNull(n + 11) ? null : cursor.getString(n + 11);
        String referenceTextDeu = cursor.isNull(n + 12) ? null : cursor.getString(n + 12);
        String referenceTextIta = cursor.isNull(n + 13) ? null : cursor.getString(n + 13);
        String referenceTextPor = cursor.isNull(n + 14) ? null : cursor.getString(n + 14);
        String referenceTextSwe = cursor.isNull(n + 15) ? null : cursor.getString(n + 15);
        String learningPhrase = cursor.isNull(n + 16) ? null : cursor.getString(n + 16);
        String referencePhraseEng = cursor.isNull(n + 17) ? null : cursor.getString(n + 17);
        String referencePhraseQae = cursor.isNull(n + 18) ? null : cursor.getString(n + 18);
        String referencePhraseSpa = cursor.isNull(n + 19) ? null : cursor.getString(n + 19);
        String referencePhraseFra = cursor.isNull(n + 20) ? null : cursor.getString(n + 20);
        String referencePhraseDeu = cursor.isNull(n + 21) ? null : cursor.getString(n + 21);
        String referencePhraseIta = cursor.isNull(n + 22) ? null : cursor.getString(n + 22);
        String referencePhrasePor = cursor.isNull(n + 23) ? null : cursor.getString(n + 23);
        String referencePhraseSwe = cursor.isNull(n + 24) ? null : cursor.getString(n + 24);
        String infoTextEng = cursor.isNull(n + 25) ? null : cursor.getString(n + 25);
        String infoTextQae = cursor.isNull(n + 26) ? null : cursor.getString(n + 26);
        String infoTextSpa = cursor.isNull(n + 27) ? null : cursor.getString(n + 27);
        String infoTextFra = cursor.isNull(n + 28) ? null : cursor.getString(n + 28);
        String infoTextDeu = cursor.isNull(n + 29) ? null : cursor.getString(n + 29);
        String infoTextIta = cursor.isNull(n + 30) ? null : cursor.getString(n + 30);
        String infoTextPor = cursor.isNull(n + 31) ? null : cursor.getString(n + 31);
        String infoTextSwe = cursor.isNull(n + 32) ? null : cursor.getString(n + 32);
        String grammarType = cursor.isNull(n + 33) ? null : cursor.getString(n + 33);
        // All 34 values are passed by position in exactly the column order, and that order must
        // match the constructor's parameters. A new column belongs at its ordinal's place in this
        // list.
        return new TrainerItem(id, imageId, soundId, phraseSoundId, addToRefresh, type, speakerRole, learningText, referenceTextEng, referenceTextQae, referenceTextSpa, referenceTextFra, referenceTextDeu, referenceTextIta, referenceTextPor, referenceTextSwe, learningPhrase, referencePhraseEng, referencePhraseQae, referencePhraseSpa, referencePhraseFra, referencePhraseDeu, referencePhraseIta, referencePhrasePor, referencePhraseSwe, infoTextEng, infoTextQae, infoTextSpa, infoTextFra, infoTextDeu, infoTextIta, infoTextPor, infoTextSwe, grammarType);
    }

    /**
     * Hands the config and session to AbstractDao; this DAO keeps no instance state of its own.
     */
    public TrainerItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, TrainerItem entity, int offset) {
        throw new UnsupportedOperationException("TrainerItem is read into new objects only");
    }

    @Override
    protected final Long getKey(TrainerItem entity) {
        // Null for a null entity or for one not yet assigned an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
