/*
 * Converts ImageLicense objects to and from rows of the IMAGE_LICENSE table for greenDAO's
 * AbstractDao. The base class calls bindValues to fill insert statements, readEntity and readKey
 * to turn cursor rows back into objects, and updateKeyAfterInsert to store the new row id in the
 * object. The seven columns are _id plus six text columns, and they share one positional layout.
 * bindValues, readEntity and the Properties ordinals must therefore change together.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps ImageLicense rows. Column k (ordinal k in ImageLicenseDao.Properties) is bound at statement
 * index k + 1 and read at cursor offset + k.
 */
public class ImageLicenseDao extends AbstractDao<ImageLicense, Long> {
    public static final String TABLENAME = "IMAGE_LICENSE";

    /**
     * Column descriptors used for query building. The first argument is the ordinal that fixes
     * both the bind index and the cursor offset. Only Id is marked as primary key, mapped to _id.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Author = new Property(1, String.class, "author", false, "AUTHOR");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property AuthorUrl = new Property(3, String.class, "authorUrl", false, "AUTHOR_URL");
        public static final Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public static final Property License = new Property(5, String.class, "license", false, "LICENSE");
        public static final Property LicenseUrl = new Property(6, String.class, "licenseUrl", false, "LICENSE_URL");
    }

    @Override
    public final Long readKey(Cursor cursor, int i) {
        // Reads only the key at offset i. A NULL _id yields null instead of a number.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImageLicense object, long id) {
        // Writes the row id produced by the insert back into the object, so a later getKey returns
        // it. The same value is returned boxed.
        object.setId(Long.valueOf(id));
        return id;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageLicense object) {
        ImageLicense entity = object;
        // Clearing first resets every parameter to NULL, so a null field below is written as NULL
        // instead of keeping a value from an earlier use of this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, index 1 stays NULL. updateKeyAfterInsert then receives the row id the insert
        // produced.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String text;
        // Same order as readEntity, which hands the columns positionally to the constructor:
        // AUTHOR holds title, TITLE holds author, AUTHOR_URL licenseType, SOURCE licenseUrl,
        // LICENSE sourceUrl and LICENSE_URL copyright.
        if ((text = entity.getTitle()) != null) {
            stmt.bindString(2, text);
        }
        if ((text = entity.getAuthor()) != null) {
            stmt.bindString(3, text);
        }
        if ((text = entity.getLicenseType()) != null) {
            stmt.bindString(4, text);
        }
        if ((text = entity.getLicenseUrl()) != null) {
            stmt.bindString(5, text);
        }
        if ((text = entity.getSourceUrl()) != null) {
            stmt.bindString(6, text);
        }
        if ((text = entity.getCopyright()) != null) {
            stmt.bindString(7, text);
        }
    }

    @Override
    public final ImageLicense readEntity(Cursor cursor, int offset) {
        // offset lets the base class read an entity whose columns start later in a wider row; for
        // offset 3, LICENSE_URL is read from column 9.
        Long id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        String author = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        String title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        String authorUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        String source = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        String license = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        String licenseUrl = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        return new ImageLicense(id, author, title, authorUrl, source, license, licenseUrl);
    }

    public ImageLicenseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Not used: nothing in the app refreshes an entity in place. */
    @Override
    protected final void readEntity(Cursor cursor, ImageLicense entity, int offset) {
        throw new UnsupportedOperationException("ImageLicense is read into new objects only");
    }

    @Override
    protected final Long getKey(ImageLicense entity) {
        // Null for a null entity and for one whose id was never set, such as an object not yet
        // inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
