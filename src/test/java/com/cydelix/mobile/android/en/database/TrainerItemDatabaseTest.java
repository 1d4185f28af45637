/*
 * Exercises the user progress store: saving scored items, reading their state back, due items,
 * deletion and history. It then covers the upgrade path of DatabaseOpener. That test opens
 * userdata.sqlite at version 1 and adds a row, then reopens it at version 2. It expects the
 * listener to be called and the table to be empty again.
 */
package com.cydelix.mobile.android.en.database;

import com.cydelix.mobile.android.AppStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;


import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.ScoreItem;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.screens.DeviceUtilKt;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrainerItemDatabaseTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppStarted.await();
    }

    /**
     * Every score has knowledge state 2 and one mistake; only the item id and the review date
     * vary.
     */
    private static ScoreItem scored(int trainerItemId, String reviewDate) {
        ScoreItem item = new ScoreItem();
        item.setTrainerItemId(trainerItemId);
        item.setUpdatedOn("2024-01-01 10:00:00");
        item.setReviewDate(reviewDate);
        item.setKnowledgeState(2);
        item.setMistakes(1);
        return item;
    }

    @Test
    public void savesProgressAndReadsItBack() {
        TrainerItemDatabase database = TrainerItemDatabase.getInstance();
        // Item 6 has a review date long past and item 7 one far ahead, so only item 6 is due.
        database.saveScoredItem(scored(6, "2000-01-01 00:00:00"));
        database.saveScoredItem(scored(7, "2999-01-01 00:00:00"));

        ScoreItem loaded = new ScoreItem();
        loaded.setTrainerItemId(6);
        database.loadScoredItemState(loaded);
        assertEquals(2, loaded.getKnowledgeState());
        // The saved mistake count is read back as the old mistakes.
        assertEquals(1, loaded.getOldMistakes());
        assertEquals(2, database.countScoredItems());
        assertEquals(Collections.singletonList(6), database.getDueItemIds());

        // Once marked deleted, item 6 is left out of the ids for the current languages.
        database.markDeleted(6);
        assertEquals(Collections.singletonList(7), database.getScoredItemIdsForCurrentLanguages());

        // Saved as history with an empty review date and package 102.
        ScoreItem history = scored(7, "");
        history.setPackageId(102);
        database.saveHistory(Arrays.asList(history));
        // A since-time at the start of epoch time selects all history, and the first entry must
        // carry package 102.
        assertEquals(102, database.getHistorySince("1970-01-01 00:00:00").get(0).getPackageId());
    }

    @Test
    public void anUpgradeReplacesTheFileWithTheAssetAndTellsTheListener() {
        String path = DeviceUtilKt.getDatabasesDirectory(context) + "userdata.sqlite";
        DatabaseHelper helper = DatabaseOpener.getInstance().openDatabase(context, path, "databases/user/userdata.sqlite", 1, null);
        // The row is written at version 1 before closing, so the upgrade has data that it must
        // discard.
        helper.getWritableDatabase().execSQL("INSERT INTO scored_trainer_items (trainer_item_id, reference_language, learning_language) VALUES (?, ?, ?)",
                new Object[] { 6, "ENG", "SPA" });
        helper.close();

        final boolean[] upgraded = { false };
        // Same path and asset at the higher version 2, which makes the opener upgrade.
        helper = DatabaseOpener.getInstance().openDatabase(context, path, "databases/user/userdata.sqlite", 2,
                new DatabaseUpgradeListener() {
                    @Override
                    public void onDatabaseUpgraded() {
                        upgraded[0] = true;
                    }
                });
        // The listener must already have run by the time openDatabase returns.
        assertTrue(upgraded[0]);
        assertEquals(0, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "scored_trainer_items"));
        helper.close();
    }
}
