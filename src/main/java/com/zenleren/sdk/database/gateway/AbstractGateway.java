package com.zenleren.sdk.database.gateway;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenleren.sdk.util.D360Logger;

import java.util.ArrayList;

/**
 * Base class for table gateways. Subclasses supply the table name, and every operation does
 * nothing when no database has been set.
 */
public abstract class AbstractGateway {

    private SQLiteDatabase      database;
    /**
     * With a null hack, inserting empty content values fails instead of inserting an all-NULL row.
     */
    private String              nullColumnHack = null;
    /**
     * Null columns means queries return every column.
     */
    private String[]            columns;

    public final AbstractGateway setDatabase(SQLiteDatabase database) {
        this.database = database;
        return this;
    }

    /**
     * Creates a record in the database table
     * @param entity Entity whose content values fill the new row
     * @return Entity holding the primary key of the just created record
     */
    public Entity create(Entity entity) {

        // With no database, no entity or no values, the entity is returned unchanged and without
        // an id.
        if (null == this.database || null == entity || null == entity.toContentValues()) {
            return entity;
        }

        long primaryKey = -1;
        try {
            // toContentValues is called again here, so it must return the same values on every
            // call.
            primaryKey = this.database.insertOrThrow(this.getTableName(), this.nullColumnHack, entity.toContentValues());
        } catch (SQLException ex) {
            D360Logger.error("[AbstractGateway#create()] Error saving the record");
            D360Logger.error("[AbstractGateway#create()] Entity dump: " + entity.toString());
            D360Logger.error("[AbstractGateway#create()] Exception message: " + ex.getMessage());
            ex.printStackTrace();
        }

        // primaryKey stays -1 when the insert threw. Callers then get null rather than the entity.
        if (-1 == primaryKey) {
            D360Logger.error("[AbstractGateway#create()] Error occurred while saving the DB record");
            return null;
        }

        // The generated row id is written back into the same entity object.
        entity.setId(primaryKey);

        return entity;
    }

    /**
     * @param selection The selection cluase
     * @param selectionArgs Selection arguments for "where" clause
     * @param groupBy Ignored
     * @param having Ignored
     * @param sortOrder Ignored
     * @param entityClass CLass of entity which expected for creating
     * @return Entity or null
     */
    public final Entity findOne(String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, Class<? extends Entity> entityClass) {
        // Only one row is fetched, so further matches are ignored. Null is returned when nothing
        // matches.
        final String               limit  = "1";
        final ArrayList<? extends Entity>  retList = this.findAll(selection, selectionArgs, null, null, null, limit, entityClass);
        if (null != retList && 1 == retList.size()) {
            return retList.get(0);
        }
        return null;
    }


    /**
     *
     * @param selection The selection cluase
     * @param selectionArgs Selection arguments for "where" clause
     * @param groupBy The row groupBy cluase, which specifies the columns on which rows will be grouped
     * @param having A filter declare which row groups to include in the cursor
     * @param sortOrder How to order the rows
     * @param limit Limits the number of rows returned by the query
     * @param entityClass CLass of entity which expected for creating
     * @return List of Entities
     */
    public final ArrayList<? extends Entity> findAll(String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit, Class<? extends Entity> entityClass) {

        // Always returns a list, never null. It is empty when there is no database or no cursor.
        ArrayList<Entity> entities = new ArrayList<>();
        if (null == this.database) {
            return entities;
        }

        Cursor c = this.database.query(this.getTableName(), this.columns, selection, selectionArgs, groupBy, having, sortOrder, limit);

        if (null == c) {
            return entities;
        }

        // Rows whose entity cannot be instantiated are skipped, so the list can be shorter than
        // the row count.
        while (c.moveToNext()) {
            Entity entity = AbstractGateway.newEntityInstance(entityClass);

            if (null == entity) {
                continue;
            }
            // The return value of fromCursor is ignored, so the entity must fill itself in place.
            entity.fromCursor(c);
            entities.add(entity);
        }

        // The cursor is closed only after every row has been mapped.
        c.close();

        return entities;
    }

    /**
     * Updates record(s) in the database table
     * @param entity Entity holding the (part of) information to update
     * @param selection The selection cluase
     * @param selectionArgs Selection arguments for "where" clause
     * @return The entity if at least one record was updated, null otherwise
     */
    public final Entity update(Entity entity, String selection, String[] selectionArgs) {
        int updatedRecords = 0;
        if (null != entity && null != this.database) {

            ContentValues cv = entity.toContentValues();
            // A null selection updates every row in the table.
            updatedRecords = this.database.update(this.getTableName(), cv, selection, selectionArgs);
        }
        // Null when no row matched, the entity was null or no database is set.
        if (0 >= updatedRecords) {
            return null;
        }
        return entity;
    }

    /**
     * Deletes recrod(s) from database
     * @param tableName Name of the table from which to delete
     * @param selection The selection cluase
     * @param selectionArgs Selection arguments for "where" clause
     * @return true if delete was successful
     */
    public final boolean delete(String tableName, String selection, String[] selectionArgs) {

        int deletedRecords = 0;
        if (null != this.database) {
            // The table comes from the argument, not getTableName(). A null selection deletes
            // every row.
            deletedRecords = this.database.delete(tableName, selection, selectionArgs);
        }

        return deletedRecords > 0;
    }

    /**
     * Entity classes need a public no-argument constructor. Otherwise null is returned and the
     * error is logged.
     */
    private static Entity newEntityInstance(Class<? extends Entity> entityClass) {
        Entity entity = null;

        try {
            entity = entityClass.newInstance();
        } catch (InstantiationException e) {
            D360Logger.error("[AbstractGateway#getEntityInstance()] Can't instantiate the entity instance. Message: " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            D360Logger.error("[AbstractGateway#getEntityInstance()] Illegal attempt to instantiate the entity instance. Message: " + e.getMessage());
            e.printStackTrace();
        }
        return entity;
    }

    public abstract String getTableName();
}
