/*
 * Wraps an SQLite open helper that creates tables from registered schema strings and caches one
 * gateway per gateway class, all sharing one cached database handle. Tables must be registered
 * before the first getGateway call, because that call opens the writable database, and onCreate
 * runs the stored schemas only when the database file is first created, so a table registered
 * afterwards is not created.
 */
package com.zenleren.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenleren.sdk.database.gateway.AbstractGateway;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;

public final class DatabaseController extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private final HashMap<String, String> tableSchemas = new HashMap<>();
    private final HashMap<Class<? extends AbstractGateway>, AbstractGateway> gateways = new HashMap<>();

    public DatabaseController(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        // Passes a null cursor factory and version 1 to the helper, whatever the cursorFactory and
        // version arguments hold.
        super(context, databaseName, null, 1);
    }

    public final AbstractGateway getGateway(Class<? extends AbstractGateway> gatewayClass) {
        AbstractGateway gateway = null;

        // On a miss the gateway is built by reflection, so each gateway class needs an accessible
        // no-argument constructor; it is cached only when a database was obtained, so a failed
        // open is retried on the next call while this call still returns the gateway with a null
        // database.
        if (!this.gateways.containsKey(gatewayClass)) {
            try {
                gateway = gatewayClass.newInstance();
                SQLiteDatabase db = getDatabase();
                gateway.setDatabase(db);
                if (null != db) {
                    this.gateways.put(gatewayClass, gateway);
                }
            } catch (InstantiationException e) {
                D360Logger.error("[SQLiteDatabaseController#getGatewayForClass()] Can't instantiate the gateway class. Message: " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                D360Logger.error("[SQLiteDatabaseController#getGatewayForClass()] Illegal attempt to instantiate the gateway class. Message: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            gateway = this.gateways.get(gatewayClass);
        }

        return gateway;
    }

    public final DatabaseController registerTable(String tableName, String tableSchema) {
        this.tableSchemas.put(tableName, tableSchema);
        return this;
    }

    private SQLiteDatabase getDatabase() {
        // Reopens when the cached handle was closed; on SQLiteException the previous handle,
        // possibly null, is returned.
        if (null == this.database || !this.database.isOpen()) {
            try {
                this.database = this.getWritableDatabase();
            } catch (SQLiteException ex) {
                D360Logger.error("[SQLiteDatabaseController#getDatabase()] There is an error while retrieving the SQLite database. Message: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
        return this.database;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        // HashMap iteration order is unspecified, so no schema may depend on another table being
        // created first.
        for (String tableSchema : this.tableSchemas.values()){
            db.execSQL(tableSchema);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
