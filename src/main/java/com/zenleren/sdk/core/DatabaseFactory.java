/*
 * Creates the database controller for the SQLite file D360storage.db at version 1 and registers
 * the schema of its events table.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.database.DatabaseController;

final class DatabaseFactory implements ServiceFactory
{
    final SdkCore core;

    DatabaseFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        DatabaseController databaseController = new DatabaseController(core.context, "D360storage.db", null, 1);
        // Each events row holds an eventId and payload plus status, priority, errorCount,
        // nextTryAt and timestamps; IF NOT EXISTS keeps the statement valid against a file that
        // already has the table.
        databaseController.registerTable("events", "CREATE TABLE IF NOT EXISTS events(id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT NOT NULL, payload TEXT NOT NULL, status INTEGER NOT NULL, priority INTEGER DEFAULT 0, errorCount INTEGER DEFAULT 0, nextTryAt INTEGER DEFAULT 0, createdAt INTEGER NOT NULL, updatedAt INTEGER DEFAULT 0)");
        return databaseController;
    }
}
