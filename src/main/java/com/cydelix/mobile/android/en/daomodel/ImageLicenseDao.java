package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps ImageLicense rows. Column k (ordinal k in ImageLicenseDao$Properties) is bound at statement
 * index k + 1 and read at cursor offset + k.
 */
public class ImageLicenseDao extends a.a.a.a_2 {
    public static final String TABLENAME = "IMAGE_LICENSE";

    @Override
    public final Object a(Cursor cursor, int i) {
        // Reads only the key column. A NULL key gives null rather than the 0 that getLong would
        // return.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    protected final Object a(Object object, long id) {
        ((ImageLicense) object).setId(Long.valueOf(id));
        return id;
    }

    @Override
    protected final void a(SQLiteStatement stmt, Object object) {
        ImageLicense entity = (ImageLicense) object;
        // Cleared first because a null field skips its bind. Its slot must then be NULL, not the
        // value left from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String text;
        if ((text = entity.getAuthor()) != null) {
            stmt.bindString(2, text);
        }
        if ((text = entity.getTitle()) != null) {
            stmt.bindString(3, text);
        }
        if ((text = entity.getAuthorUrl()) != null) {
            stmt.bindString(4, text);
        }
        if ((text = entity.getSource()) != null) {
            stmt.bindString(5, text);
        }
        if ((text = entity.getLicense()) != null) {
            stmt.bindString(6, text);
        }
        if ((text = entity.getLicenseUrl()) != null) {
            stmt.bindString(7, text);
        }
    }

    @Override
    public final Object b(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as Java null.
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        String author = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        String title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        String authorUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        String source = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        String license = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        String licenseUrl = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        return new ImageLicense(id, author, title, authorUrl, source, license, licenseUrl);
    }

    public ImageLicenseDao(a.a.a.f config, DaoSession daoSession) {
        super(config, daoSession);
    }
}
