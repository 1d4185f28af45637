package com.cydelix.android.rateus.library;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

final class EventDao {

   /**
    * Returns false without inserting when db is null. A null event is only logged, and the insert
    * is attempted with no values.
    */
   static boolean insertEvent(SQLiteDatabase db, RateEvent event) {
         boolean success = false;
         if (db != null) {
            ContentValues values = new ContentValues();
            if (event != null) {
                  values.put("event_type", event.getType().toString());
                  values.put("event_name", event.getName());
                  values.put("event_timestamp", event.getTimestamp());
            } else {
                  Log.w("CydelixRate", "Null CydelixRateEvent was registered");
            }

            if (db.insert("cydelix_rate_events", (String)null, values) > -1L) {
                  success = true;
            }
         }

         return success;
   }

   /**
    * Counts the stored events with the given name
    * @param database the db to check
    * @param eventName the name to search for
    * @return the number of matching events
    */
   static int countEventsNamed(SQLiteDatabase database, String eventName) {
      // String.valueOf turns a null name into the text "null", so only rows with that literal name
      // are counted.
      Cursor cursor = database.rawQuery("SELECT * FROM cydelix_rate_events WHERE  event_name = ?", new String[]{String.valueOf(eventName)});
      try {
         return cursor.getCount();
      } finally {
         cursor.close();
      }
   }
}
