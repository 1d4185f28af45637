/*
 * These tests drive CydelixRate only through its public calls, then read the results in two ways:
 * the callbacks passed to checkPromptLimit, and rows in its SQLite database. Each check call waits
 * for a marker event to be stored, then idles the main looper so the posted callback runs before
 * the count is taken.
 */
package com.cydelix.android.rateus.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CydelixRateTest {
   private static final String[] ACCEPTED = {"feedback accepted", "rating accepted"};
   private final Application application = RuntimeEnvironment.getApplication();
   /**
    * Holds every name given to the callback; check reports how much this list grew.
    */
   private final List<String> matched = new ArrayList<>();
   /**
    * Numbers each marker, so a marker stored by an earlier check cannot end a later wait.
    */
   private int barriers;

   @Before
   public void initForThisApplication() throws Exception {
      CydelixRate.init(application);
   }

   @Test
   public void promptIsDueFromThirdLessonUnlessAcceptedOrShownRecently() throws Exception {
      CydelixRate.addEvent(new RateEvent(EventType.USER_EVENT, "lesson completion"));
      CydelixRate.addEvent(new RateEvent(EventType.USER_EVENT, "lesson completion"));
      // Two lessons are below the threshold of 3, so no callback is given.
      assertEquals(0, check(ACCEPTED));

      CydelixRate.addEvent(new RateEvent(EventType.USER_EVENT, "lesson completion"));
      assertEquals(1, check(ACCEPTED));
      assertEquals("lesson completion", matched.get(0));

      CydelixRate.addEvent(new RateEvent(EventType.DIALOG_EVENT, "feedback accepted"));
      // With "feedback accepted" stored, the check gives 0 when that name is excluded and 1 when
      // nothing is excluded.
      assertEquals(0, check(ACCEPTED));
      assertEquals(1, check(new String[0]));

      CydelixRate.recordDialogShown();
      // Once a showing is recorded, the check gives nothing even with no exclusions.
      assertEquals(0, check(new String[0]));

      // Marker and dialog events add no lesson rows; recordDialogShown stores one DIALOG_SHOWN
      // row.
      assertEquals(3, count("lesson completion"));
      assertEquals(1, count("DIALOG_SHOWN"));
   }

   /** Runs a limit check and returns how many callbacks it gave. */
   private int check(String[] excluded) throws Exception {
      int before = matched.size();
      CydelixRate.checkPromptLimit(matched::add, "lesson completion", 3, 30, excluded);
      // The single worker stores this marker only after the check has posted its result.
      String barrier = "barrier " + (++barriers);
      CydelixRate.addEvent(new RateEvent(EventType.APP_STATE, barrier));
      // Waits at most 500 × 10 ms, about 5 s.
      for (int i = 0; i < 500 && count(barrier) == 0; i++) {
         Thread.sleep(10);
      }
      assertTrue(count(barrier) > 0);
      shadowOf(Looper.getMainLooper()).idle();
      return matched.size() - before;
   }

   private int count(String name) {
      // No database file exists before the first stored event; returning 0 avoids opening a path
      // that is not there.
      if (!application.getDatabasePath("cydelix_rateus_db").exists()) {
         return 0;
      }
      SQLiteDatabase database = SQLiteDatabase.openDatabase(application.getDatabasePath("cydelix_rateus_db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
      // The count of the cursor's rows is the number of events with that name.
      try (Cursor cursor = database.rawQuery("SELECT 1 FROM cydelix_rate_events WHERE event_name = ?", new String[]{name})) {
         return cursor.getCount();
      } finally {
         database.close();
      }
   }
}
