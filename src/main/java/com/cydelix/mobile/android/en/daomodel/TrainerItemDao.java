package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Column k, with ordinal k in TrainerItemDao$Properties, is bound at statement index k + 1 and
 * read at cursor offset n + k. For example, referenceTextSwe has ordinal 15, binds at 16 and reads
 * at n + 15. grammarType, the last of 34 columns, binds at 34 and reads at n + 33.
 */
public class TrainerItemDao
extends a.a.a.a_2 {
    public static final String TABLENAME = "TRAINER_ITEM";

    @Override
    public final Object a(Cursor cursor, int n) {
        // Only the key column is read. A NULL key gives null.
        return cursor.isNull(n + 0) ? null : Long.valueOf(cursor.getLong(n + 0));
    }

    @Override
    protected final Object a(Object object, long id) {
        ((TrainerItem) object).setId(Long.valueOf(id));
        return id;
    }

    @Override
    protected final void a(SQLiteStatement stmt, Object object) {
        TrainerItem entity = (TrainerItem) object;
        // Clearing first matters because every bind below is skipped for a null field. That slot
        // must be NULL, not a leftover from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // id is unboxed here. The null check above keeps that from throwing.
            stmt.bindLong(1, id);
        }
        Integer number;
        // Indexes 2 to 6 hold the five Integer fields, widened to long for binding.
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
        String text;
        // From index 7 on, every column is text. Each group's eight language variants run Eng,
        // Qae, Spa, Fra, Deu, Ita, Por, Swe, in the same order in all three groups.
        if ((text = entity.getSpeakerRole()) != null) {
            stmt.bindString(7, text);
        }
        if ((text = entity.getLearningText()) != null) {
            stmt.bindString(8, text);
        }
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
        if ((text = entity.getLearningPhrase()) != null) {
            // learningPhrase sits between the reference text and reference phrase groups, at index
            // 17.
            stmt.bindString(17, text);
        }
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
        if ((text = entity.getGrammarType()) != null) {
            stmt.bindString(34, text);
        }
    }

    @Override
    public final Object b(Cursor cursor, int n) {
        // Every column is checked with isNull so NULL comes back as null. getInt and getLong alone
        // would return 0.
        Long id = cursor.isNull(n + 0) ? null : Long.valueOf(cursor.getLong(n + 0));
        Integer imageId = cursor.isNull(n + 1) ? null : Integer.valueOf(cursor.getInt(n + 1));
        Integer soundId = cursor.isNull(n + 2) ? null : Integer.valueOf(cursor.getInt(n + 2));
        Integer phraseSoundId = cursor.isNull(n + 3) ? null : Integer.valueOf(cursor.getInt(n + 3));
        Integer addToRefresh = cursor.isNull(n + 4) ? null : Integer.valueOf(cursor.getInt(n + 4));
        Integer type = cursor.isNull(n + 5) ? null : Integer.valueOf(cursor.getInt(n + 5));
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
        // Arguments are positional and follow the cursor order exactly. Swapping two fields of the
        // same type here would still compile but would misplace data.
        return new TrainerItem(id, imageId, soundId, phraseSoundId, addToRefresh, type, speakerRole, learningText, referenceTextEng, referenceTextQae, referenceTextSpa, referenceTextFra, referenceTextDeu, referenceTextIta, referenceTextPor, referenceTextSwe, learningPhrase, referencePhraseEng, referencePhraseQae, referencePhraseSpa, referencePhraseFra, referencePhraseDeu, referencePhraseIta, referencePhrasePor, referencePhraseSwe, infoTextEng, infoTextQae, infoTextSpa, infoTextFra, infoTextDeu, infoTextIta, infoTextPor, infoTextSwe, grammarType);
    }

    public TrainerItemDao(a.a.a.f config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
