/*
 * Opens a content database so that a newly created or version-bumped file is first replaced by its
 * bundled asset. The first helper opens and closes only to trigger SQLiteOpenHelper's create or
 * upgrade callbacks. After any copy, the listener hears of upgrades only, and a new helper is
 * returned so no connection to the replaced file remains.
 */
package com.cydelix.mobile.android.en.database;

import android.content.Context;

import com.cydelix.mobile.android.en.util.AssetCopier;
import com.cydelix.mobile.android.en.util.ErrorReporter;

public final class DatabaseOpener
{
    private static DatabaseOpener instance;
    private AssetCopier downloader;
    
    private DatabaseOpener() {
        this.downloader = AssetCopier.getInstance();
    }
    
    public static DatabaseOpener getInstance() {
        if (DatabaseOpener.instance == null) {
            DatabaseOpener.instance = new DatabaseOpener();
        }
        return DatabaseOpener.instance;
    }
    
    public final DatabaseHelper openDatabase(final Context context, final String str, final String str2, final int n, final DatabaseUpgradeListener databaseUpgradeListener) {
        final DatabaseHelper databaseHelper = new DatabaseHelper(context, str, str2, n);
        // A missing file is created empty here, which runs onCreate and so leads to copying the
        // asset on first install.
        databaseHelper.getReadableDatabase().close();
        databaseHelper.close();
        final boolean upgraded = databaseHelper.wasUpgraded();
        if (upgraded || databaseHelper.wasCreated()) {
            new StringBuilder("upgrade db: ").append(str);
            try {
                // A failed copy is reported but not thrown; the caller finds out later through its
                // own probe.
                this.downloader.copyAsset(str2, str);
            }
            catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }
        if (upgraded && databaseUpgradeListener != null) {
            databaseUpgradeListener.onDatabaseUpgraded();
        }
        return new DatabaseHelper(context, str, str2, n);
    }
}
