/*
 * Base for rows handled by the gateways: subclasses load themselves from a cursor and export
 * ContentValues, while id holds the row key, 0 until create sets it.
 */
package com.zenleren.sdk.database.gateway;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class Entity {

    private long id = 0;

    public final long getId()               { return this.id; }
    public final Entity setId(long id)      { this.id = id; return this; }

    public abstract Entity fromCursor(Cursor cursor);
    public abstract ContentValues toContentValues();
}
