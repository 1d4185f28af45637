/*
 * Singleton access layer for the user SQLite database, which holds scored trainer items, a
 * deleted-items table and a scoring history. setContext must be called before the first
 * getInstance, because openDatabase uses appContext for the file path, the opener and
 * ContentDatabase. Most reads filter by the current reference and learning languages from
 * LanguageManager. They drop deleted items by LEFT JOINing deleted_trainer_items and keeping rows
 * where the join found nothing. Dates are written as UTC "yyyy-MM-dd HH:mm:ss" strings, so plain
 * string comparison in SQL orders them by time. The sync helpers read deletions and history newer
 * than such a string, and ContentDatabase turns the stored ids into full trainer items.
 */
package com.cydelix.mobile.android.en.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.ScoreItem;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * <p>
 * Handles all CRUD operations on the user database
 * </p>
 */
public final class TrainerItemDatabase {
    /**
     * Created lazily by getInstance, and set back to null by openDatabase when the opened file
     * cannot be queried.
     */
    private static TrainerItemDatabase instance = null;

    /**
     * Helper returned by DatabaseOpener; every query here gets its SQLiteDatabase handle from it
     * through getDatabase.
     */
    private DatabaseHelper database;

    /**
     * Application context used for the database path, the opener and ContentDatabase lookups; it
     * stays null until setContext runs.
     */
    private static Context appContext;

    /**
     * Returns the singleton instance and opens the database.
     *
     * @return the singleton instance
     */
    public static TrainerItemDatabase getInstance() {
        // The first call creates the instance and opens the file. If opening fails, openDatabase
        // clears instance, so this call returns null and the next call tries again.
        if (instance == null) {
            instance = new TrainerItemDatabase();
            instance.openDatabase();
        }
        return instance;
    }

    private TrainerItemDatabase() {
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    private synchronized void openDatabase() {
        // The file name is appended directly to the directory string; no separator is added here.
        String name = DeviceUtilKt.getDatabasesDirectory(appContext) + "userdata.sqlite";
        // Passes the target path, a bundled asset path, the version reported by AppInfo and a
        // listener that clears sync state on upgrade.
        database = DatabaseOpener.getInstance().openDatabase(appContext,
                name,
                "databases/user/userdata.sqlite",
                AppInfo.getInstance().getUserDatabaseVersion(appContext),
                new DatabaseOpenListener(this));

        // Reading deleted_trainer_items is a probe: any exception while creating the file, opening
        // it or finding that table counts as an unusable database.
        try {
            database.ensureFileExists();
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query("deleted_trainer_items", new String[]{"trainer_item_id"}, null, null, null, null, null, null);
            cursor.close();

        } catch (Exception ex) {
            ErrorReporter.report(ex);

            // delete file in any case
            File dbFile = new File(name);
            // Removing the broken file lets the next getInstance call start from a fresh file
            // instead of failing the same way.
            dbFile.delete();

            // reset the instance
            instance = null;
        }
    }

    private SQLiteDatabase getDatabase(boolean forWriting) {
        // Every public method except the two id-list deletes asks for the readable handle,
        // including the methods that write.
        return forWriting ? database.getWritableDatabase() : database.getReadableDatabase();
    }


    /**
     * Returns all the scored items from the users database, sorted by review date
     *
     * @return the ids of the scored trainer items
     */
    public List<Integer> getScoredItemIds() {
        return getScoredItemIdsForLanguages(null, null);

    }

    /**
     * The language filter applies only when both languages are non-null; if either is null, scored
     * items of all languages are returned. Values are bound through whereArgs, not spliced into
     * the SQL.
     */
    private List<Integer> getScoredItemIdsForLanguages(String referenceLanguage, String learningLanguage) {


        SQLiteDatabase db = getDatabase(false);
        Cursor c;

        // With the LEFT JOIN, di.trainer_item_id is NULL exactly when the item has no row in
        // deleted_trainer_items, so only non-deleted items remain.
        String whereClause = "di.trainer_item_id IS NULL";
        String[] whereArgs = null;
        if (referenceLanguage != null && learningLanguage != null) {
            whereClause += " AND si.reference_language = ? AND si.learning_language = ?";
            whereArgs = new String[]{referenceLanguage, learningLanguage};
        }

        // Sorting by review_date ascending puts the items whose review is earliest first.
        c = db.query("scored_trainer_items as si LEFT JOIN deleted_trainer_items as"
                        + " di ON si.trainer_item_id = di.trainer_item_id", new String[]{"si.trainer_item_id"},
                whereClause, whereArgs, null, null, "review_date ASC", null);
        List<Integer> itemIds = new ArrayList<>();
        while (c.moveToNext()) {
            itemIds.add(c.getInt(0));
        }
        c.close();

        return itemIds;
    }

    public List<Integer> getScoredItemIdsForCurrentLanguages() {
        SQLiteDatabase db = getDatabase(false);
        Cursor c;
        // Same query as getScoredItemIdsForLanguages, but the current language codes are written
        // straight into the SQL text.
        String whereClause = "di.trainer_item_id IS NULL AND si.reference_language = '" + LanguageManager.getReferenceLanguage().getApiCode() + "' AND si.learning_language = '" + LanguageManager.getLearningLanguage().getApiCode() + "'";
        c = db.query("scored_trainer_items as si LEFT JOIN deleted_trainer_items as"
                        + " di ON si.trainer_item_id = di.trainer_item_id", new String[]{"si.trainer_item_id"},
                whereClause, null, null, null, "review_date ASC", null);
        List<Integer> itemIds = new ArrayList<>();
        while (c.moveToNext()) {
            itemIds.add(c.getInt(0));
        }
        c.close();

        return itemIds;
    }

    /**
     * Returns the trainer items ids which are redy to be trained. (ready means: review_date <= now)
     *
     * @return the ids of the due trainer items
     */
    public List<Integer> getDueItemIds() {

        SQLiteDatabase db = getDatabase(false);
        Cursor c;

        // get date as string from actual date
        String where = "di.trainer_item_id IS NULL AND review_date <= '";
        // The fields are fixed-width and zero-padded, so string order equals time order; for
        // example "…09:05:00" sorts before "…10:00:00".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // UTC makes the comparison match dates stored by markDeleted and saveHistory, whatever the
        // device time zone.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = df.format(new Date());
        where += dateString + "'";
        where += " AND si.reference_language = '" + LanguageManager.getReferenceLanguage().getApiCode() + "' AND si.learning_language = '" + LanguageManager.getLearningLanguage().getApiCode() + "'";

        c = db.query("scored_trainer_items as si LEFT JOIN deleted_trainer_items as di ON si.trainer_item_id = di.trainer_item_id", new String[]{"si.trainer_item_id"},
                where, null, null, null, "review_date ASC", null);
        List<Integer> itemIds = new ArrayList<>();
        while (c.moveToNext()) {
            itemIds.add(c.getInt(0));
        }
        c.close();
        return itemIds;
    }

    public List<TrainerItem> getAllDueItems() {
        return getDueItems(-1);
    }

    /**
     * Returns null when ContentDatabase is not ready. A count of -1 returns every due item; any
     * other count must be zero or more. For example, a count of 10 with 4 due items gives 4 items.
     */
    public List<TrainerItem> getDueItems(int count) {
        List<Integer> itemIds = getDueItemIds();


        List<TrainerItem> result = null;
        if (ContentDatabase.getInstance(appContext).isReady()) {
            result = ContentDatabase.getInstance(appContext).getTrainerItems(itemIds);

            if (count != -1) {
                // subList returns a view backed by the list from getTrainerItems, not a separate
                // copy.
                result = result.subList(0, Math.min(count, result.size()));
            }
        }

        return result;
    }

    public Cursor getShuffledCursor(String referenceLanguage, String learningLanguage) {

        // Passing null for either language here means scored items of all languages are used.
        List<Integer> ids = getScoredItemIdsForLanguages(referenceLanguage, learningLanguage);

        if (ids.isEmpty()) {
            // With no ids, this returns a cursor with four placeholder columns and no rows, so
            // callers never get null.
            return new MatrixCursor(new String[]{"just", "an", "empty", "cursor"});
        } else {
            // create a shuffled cursor according to item ids
            Collections.shuffle(ids);
            ContentDatabase lessonDB = ContentDatabase.getInstance(appContext);
            return lessonDB.queryTrainerItems(
                    ids,
                    referenceLanguage,
                    "50");
        }
    }

    public int countScoredItems() {

        SQLiteDatabase db = getDatabase(false);
        String where = "di.trainer_item_id IS NULL AND si.reference_language = '" + LanguageManager.getReferenceLanguage().getApiCode() + "' AND si.learning_language = '" + LanguageManager.getLearningLanguage().getApiCode() + "'";

        Cursor c = db.query("scored_trainer_items as si LEFT JOIN deleted_trainer_items as"
                        + " di ON si.trainer_item_id = di.trainer_item_id", new String[]{"count(*)"},
                where, null, null, null, null, null);

        // count(*) always yields exactly one row, so the result of moveToNext is not checked.
        c.moveToNext();
        int result = c.getInt(0);
        c.close();

        return result;
    }

    /**
     * Mark a certain trainer item as deleted (so it won't appear in trainings anymore)
     *
     * @param trainerItemId the id of the trainer item to mark
     */
    public void markDeleted(int trainerItemId) {
        SQLiteDatabase db = getDatabase(false);

        // get date as string from actual date
        // and keep it with the currently chosen languages
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = df.format(new Date());
        // INSERT OR REPLACE overwrites a conflicting row instead of failing, so marking an id
        // again records the newest timestamp and the current languages.
        db.execSQL("INSERT OR REPLACE into deleted_trainer_items (trainer_item_id, created_on, reference_language, learning_language) VALUES (" +
                trainerItemId + ", '" +
                dateString + "', '" +
                LanguageManager.getReferenceLanguage().getApiCode() + "', '" +
                LanguageManager.getLearningLanguage().getApiCode() +
                "')");
    }


    /**
     * lastSync must use the same "yyyy-MM-dd HH:mm:ss" form, because created_on is compared as
     * text. Unlike the other reads, this returns deletions for every language.
     */
    public List<Integer> getDeletedItemIdsSince(String lastSync) {
        SQLiteDatabase db = getDatabase(false);
        Cursor c = db.query("deleted_trainer_items", new String[]{"trainer_item_id"},
                "created_on > ?", new String[]{String.valueOf(lastSync)}, null, null, null, null);

        List<Integer> result = new ArrayList<>();
        while (c.moveToNext()) {
            result.add(c.getInt(0));
        }
        c.close();
        return result;
    }


    /**
     * Purges the current language pair's deleted items: first their scored rows, then the deletion
     * markers themselves.
     */
    public void deleteLanguageItems() {
        SQLiteDatabase db = getDatabase(false);

        // delete scored items
        String query =
                "DELETE FROM scored_trainer_items " +
                        "WHERE trainer_item_id in " +
                        "(" +
                        "SELECT trainer_item_id " +
                        "from deleted_trainer_items " +
                        "WHERE reference_language = '" + LanguageManager.getReferenceLanguage().getApiCode() + "' AND learning_language = '" + LanguageManager.getLearningLanguage().getApiCode() + "'" +
                        ");";
        // This must run before the next statement, because its subquery reads the deletion markers
        // that the next statement removes; reversed, no scored rows would match.
        db.execSQL(query);


        // delete deleted status
        query = "DELETE FROM deleted_trainer_items " +
                "WHERE  reference_language = '" + LanguageManager.getReferenceLanguage().getApiCode() + "' AND learning_language = '" + LanguageManager.getLearningLanguage().getApiCode() + "';";
        db.execSQL(query);
    }

    /**
     * Returns the current language pair's history rows newer than lastSync, oldest first, each
     * mapped to a ScoreItem.
     */
    public List<ScoreItem> getHistorySince(String lastSync) {
        SQLiteDatabase db = getDatabase(false);

        // read scored items from the database
        String where = "created_on > ?" +
                " AND reference_language = '" + LanguageManager.getReferenceLanguage().getApiCode() + "'" +
                " AND learning_language = '" + LanguageManager.getLearningLanguage().getApiCode() + "'";

        // The column order here fixes the indexes 0 to 4 read in the loop below.
        Cursor c = db.query("trainer_items_history", new String[]{"trainer_item_id", "mistakes", "difficulty", "package_id", "created_on"},
                where, new String[]{String.valueOf(lastSync)}, null, null, "created_on ASC");

        new StringBuilder("scoredItemsToPush query: created_on > '").append(lastSync).append("'");

        List<ScoreItem> scoreItems = new ArrayList<>();
        while (c.moveToNext()) {
            ScoreItem scoreItem = new ScoreItem();
            scoreItem.setTrainerItemId(c.getInt(0));

            scoreItem.setMistakes(c.getInt(1));
            scoreItem.setDifficulty(c.getInt(2));
            scoreItem.setPackageId(c.getInt(3));
            // The scoring date of each returned item is the created_on time that saveHistory
            // stamped when storing the row.
            scoreItem.setScoringDate(c.getString(4));
            scoreItems.add(scoreItem);

            new StringBuilder("score item to push:").append(scoreItem.toString());
        }
        c.close();
        return scoreItems;
    }


    /*
     * Delete the elements in the history table
     */
    public void clearHistory() {

        SQLiteDatabase db = getDatabase(false);
        // Removes history rows for every language pair, not just the current one.
        String query = "DELETE FROM trainer_items_history;";
        db.execSQL(query);
    }


    /**
     * Store a scored item in the scored items table
     *
     * @param scoreItem the item to store
     */
    public void saveScoredItem(ScoreItem scoreItem) {
        SQLiteDatabase db = getDatabase(false);

        // save scored item in the scored items table
        ContentValues item = new ContentValues(6);
        item.put("trainer_item_id", scoreItem.getTrainerItemId());
        item.put("updated_on", scoreItem.getUpdatedOn());
        item.put("review_date", scoreItem.getReviewDate());
        item.put("repeated", scoreItem.getRepeated());
        item.put("mistakes", scoreItem.getMistakes());
        item.put("knowledge_state", scoreItem.getKnowledgeState());
        // The languages come from LanguageManager at save time, not from the ScoreItem.
        item.put("reference_language", LanguageManager.getReferenceLanguage().getApiCode());
        item.put("learning_language", LanguageManager.getLearningLanguage().getApiCode());

        db.replace("scored_trainer_items", null, item);
    }

    /**
     * Save score items in the history table.
     *
     * @param items the score items to save
     */
    public void saveHistory(List<ScoreItem> items) {
        // Each item is stamped with the current UTC time when it is saved, not with a date carried
        // by the item; an empty list writes nothing.
        SQLiteDatabase db = getDatabase(false);
        for (ScoreItem item : items) {
            ContentValues values = new ContentValues(5);
            values.put("trainer_item_id", item.getTrainerItemId());
            values.put("package_id", item.getPackageId());
            values.put("mistakes", item.getMistakes());
            values.put("difficulty", item.getDifficulty());


            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateString = df.format(new Date());
            values.put("created_on", dateString);
            values.put("reference_language", LanguageManager.getReferenceLanguage().getApiCode());
            values.put("learning_language", LanguageManager.getLearningLanguage().getApiCode());

            new StringBuilder("insert score item:").append(item.toString());

            db.replace("trainer_items_history", null, values);
        }
    }


    /**
     * Read the state of a scored item from the database (if present)
     *
     * @param scoreItem the item whose state is filled in
     */
    public void loadScoredItemState(ScoreItem scoreItem) {
        SQLiteDatabase db = getDatabase(false);

        // get state for item
        String where = "trainer_item_id = " + scoreItem.getTrainerItemId();
        // The lookup is by id only, with no language or deleted-item filter; if several rows
        // match, the first returned is used.
        Cursor cursor = db.query("scored_trainer_items",
                new String[]{"knowledge_state", "updated_on", "review_date", "mistakes"},
                where, null, null, null, null);

        // On an empty cursor, moveToNext moves past the end, so isAfterLast is true and the
        // default branch runs.
        cursor.moveToNext();
        if (cursor.isAfterLast()) {
            // nothing found = set default values
            scoreItem.setKnowledgeState(0);
            // "1970-01-01" sorts as text before any full "yyyy-MM-dd HH:mm:ss" timestamp from a
            // later date.
            scoreItem.setUpdatedOn("1970-01-01");
            scoreItem.setReviewDate("1970-01-01");
            scoreItem.setOldMistakes(0);
        } else {
            // something found == set state
            scoreItem.setKnowledgeState(cursor.getInt(0));
            scoreItem.setUpdatedOn(cursor.getString(1));
            scoreItem.setReviewDate(cursor.getString(2));
            scoreItem.setOldMistakes(cursor.getInt(3));
        }
        cursor.close();
    }


    /**
     * Writes exactly the same columns, in the same way, as saveScoredItem.
     */
    public void updateScoredItem(ScoreItem scoreItem) {
        SQLiteDatabase db = getDatabase(false);

        ContentValues item = new ContentValues(5);
        item.put("trainer_item_id", scoreItem.getTrainerItemId());
        item.put("updated_on", scoreItem.getUpdatedOn());
        item.put("review_date", scoreItem.getReviewDate());
        item.put("repeated", scoreItem.getRepeated());
        item.put("mistakes", scoreItem.getMistakes());
        item.put("knowledge_state", scoreItem.getKnowledgeState());
        item.put("reference_language", LanguageManager.getReferenceLanguage().getApiCode());
        item.put("learning_language", LanguageManager.getLearningLanguage().getApiCode());

        db.replace("scored_trainer_items", null, item);
    }

    public void deleteScoredItemsById(List<Long> trainerItemIds) {
        SQLiteDatabase db = getDatabase(true);

        // delete scored items
        String itemIds = trainerItemIds.toString();
        // List.toString gives "[3, 7]"; cutting off the brackets leaves "3, 7", so the clause
        // becomes "trainer_item_id in (3, 7)".
        itemIds = "trainer_item_id in (" + itemIds.substring(1, itemIds.length() - 1) + ")";
        String query = "DELETE FROM scored_trainer_items " +
                "WHERE " + itemIds + ";";
        db.execSQL(query);

    }

    public void clearAllTables() {
        SQLiteDatabase db = getDatabase(false);

        // Each table is cleared in its own try block, so a failure on one table is reported and
        // the remaining tables are still cleared.
        try {
            db.execSQL("DELETE FROM trainer_items_history");

        } catch (SQLException ex) {
            ErrorReporter.report(ex);

        }
        try {
            db.execSQL("DELETE FROM scored_trainer_items");

        } catch (SQLException ex) {
            ErrorReporter.report(ex);

        }
        try {
            db.execSQL("DELETE FROM deleted_trainer_items");

        } catch (SQLException ex) {
            ErrorReporter.report(ex);

        }
    }


    public void deleteScoredItems(List<TrainerItem> trainerItems) {
        SQLiteDatabase db = getDatabase(true);

        // delete scored items
        String itemIds = "";
        for (TrainerItem trainerItem : trainerItems) {
            // Builds a string such as "3, 7, "; the trailing ", " is cut off below.
            itemIds = itemIds + trainerItem.getId() + ", ";
        }

        // remove last chars (comma, space)
        itemIds = "trainer_item_id in (" + itemIds.substring(0, itemIds.length() - 2) + ")";

        String query = "DELETE FROM scored_trainer_items " +
                "WHERE " + itemIds + ";";
        db.execSQL(query);
    }


}
