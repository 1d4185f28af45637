/*
 * Wraps SQLiteOpenHelper without creating any schema; the content comes from a bundled asset
 * copied over the file. onCreate and onUpgrade only record flags, which DatabaseOpener reads after
 * a throwaway open to decide whether to recopy. Opening for writing turns on write-ahead logging.
 */
package com.cydelix.mobile.android.en.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydelix.mobile.android.en.util.AssetCopier;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper
{
    private AssetCopier downloader;
    private boolean created;
    private String downloadUrl;
    private String path;
    private boolean upgraded;
    
    protected DatabaseHelper(final Context context, final String path, final String downloadUrl, final int n) {
        super(context, path, null, n);
        this.upgraded = false;
        this.created = false;
        this.downloader = AssetCopier.getInstance();
        this.path = path;
        this.downloadUrl = downloadUrl;
    }
    
    /**
     * Returns true for an existing file without checking its contents; otherwise it returns the
     * asset copier's result.
     */
    public final boolean ensureFileExists() {
        final boolean b = true;
        boolean dbPath;
        if (new File(this.path).exists()) {
            new StringBuilder("db exists: ").append(this.path);
            dbPath = b;
        }
        else {
            dbPath = this.downloader.copyAsset(this.downloadUrl, this.path);
        }
        return dbPath;
    }
    
    public final synchronized void close() {
        super.close();
    }
    
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        this.created = true;
    }
    
    /**
     * Overriding with an empty body stops SQLiteOpenHelper's default from throwing on a lower
     * version, so the existing file stays in use.
     */
    public final void onDowngrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
    }
    
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int i, final int j) {
        this.upgraded = true;
        new StringBuilder("onUpgrade: old=").append(i).append(",new=").append(j);
    }
    
    public final boolean wasUpgraded() {
        return this.upgraded;
    }
    
    public final boolean wasCreated() {
        return this.created;
    }
    
    /**
     * Write-ahead logging is enabled on every call, letting reads run alongside writes.
     */
    public final SQLiteDatabase getWritableDatabase() {
        final SQLiteDatabase writableDatabase = super.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        return writableDatabase;
    }
}
