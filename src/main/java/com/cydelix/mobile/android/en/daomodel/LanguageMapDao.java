/*
 * Maps LanguageMap objects to the LANGUAGE_MAP table, which holds an _id key plus eight nullable
 * integer flags, one per language code column. AbstractDao calls bindValues when writing,
 * readEntity and readKey when reading a cursor, and updateKeyAfterInsert to copy a new row id into
 * the object. bindValues, readEntity, Properties and the positional LanguageMap constructor call
 * all rely on the same column order. Adding or moving a flag means changing each of them.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Same layout as the other DAOs: ordinal k in LanguageMapDao.Properties is statement index k + 1
 * and cursor offset + k. The eight flags sit at indexes 2 to 9.
 */
public class LanguageMapDao extends AbstractDao<LanguageMap, Long> {
    public static final String TABLENAME = "LANGUAGE_MAP";

    /**
     * Ordinals 1 to 8 are the flags, in the order ENG, QAE, SPA, FRA, DEU, ITA, POR, SWE. Id is
     * the only primary-key property.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Eng = new Property(1, Integer.class, "eng", false, "ENG");
        public static final Property Qae = new Property(2, Integer.class, "qae", false, "QAE");
        public static final Property Spa = new Property(3, Integer.class, "spa", false, "SPA");
        public static final Property Fra = new Property(4, Integer.class, "fra", false, "FRA");
        public static final Property Deu = new Property(5, Integer.class, "deu", false, "DEU");
        public static final Property Ita = new Property(6, Integer.class, "ita", false, "ITA");
        public static final Property Por = new Property(7, Integer.class, "por", false, "POR");
        public static final Property Swe = new Property(8, Integer.class, "swe", false, "SWE");
    }

    @Override
    public final Long readKey(Cursor cursor, int i) {
        // Reads _id at offset i, giving null when the column is NULL.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(LanguageMap object, long id) {
        // Stores the row id produced by the insert in the object and returns it boxed.
        object.setId(Long.valueOf(id));
        return id;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageMap object) {
        LanguageMap entity = object;
        // Resets all nine parameters to NULL first, so any null flag below is written as NULL
        // rather than keeping an earlier binding.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Each flag is bound only when present, and its int value is widened to long for bindLong.
        // For example, getDeuFlag() returning 1 binds 1 at index 6, the DEU column.
        Integer flag;
        if ((flag = entity.getEngFlag()) != null) {
            stmt.bindLong(2, flag.intValue());
        }
        if ((flag = entity.getQaeFlag()) != null) {
            stmt.bindLong(3, flag.intValue());
        }
        if ((flag = entity.getSpaFlag()) != null) {
            stmt.bindLong(4, flag.intValue());
        }
        if ((flag = entity.getFraFlag()) != null) {
            stmt.bindLong(5, flag.intValue());
        }
        if ((flag = entity.getDeuFlag()) != null) {
            stmt.bindLong(6, flag.intValue());
        }
        if ((flag = entity.getItaFlag()) != null) {
            stmt.bindLong(7, flag.intValue());
        }
        if ((flag = entity.getPorFlag()) != null) {
            stmt.bindLong(8, flag.intValue());
        }
        if ((flag = entity.getSweFlag()) != null) {
            stmt.bindLong(9, flag.intValue());
        }
    }

    @Override
    public final LanguageMap readEntity(Cursor cursor, int offset) {
        // Every column is null-checked before reading, so a NULL flag comes back as a null
        // Integer, not 0. offset shifts all nine reads; for example, offset 2 reads SWE from
        // column 10.
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        Integer eng = cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1));
        Integer qae = cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2));
        Integer spa = cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3));
        Integer fra = cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4));
        Integer deu = cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5));
        Integer ita = cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6));
        Integer por = cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7));
        Integer swe = cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8));
        // Constructor arguments are positional and follow column order: id, then ENG through SWE.
        return new LanguageMap(id, eng, qae, spa, fra, deu, ita, por, swe);
    }

    public LanguageMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, LanguageMap entity, int offset) {
        throw new UnsupportedOperationException("LanguageMap is read into new objects only");
    }

    @Override
    protected final Long getKey(LanguageMap entity) {
        // Returns null both for a null entity and for one not yet given an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
