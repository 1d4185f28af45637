/*
 * Callback for the owner of a database, fired when its version rises.
 */
package com.cydelix.mobile.android.en.database;

public interface DatabaseUpgradeListener
{
    void onDatabaseUpgraded();
}
