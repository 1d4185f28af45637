/*
 * Opens a database named cydelix_rateus_db at version 1 that holds a single events table. When the
 * file is first created or its version is raised, the helper writes an APP_STATE marker event
 * through EventDao.
 */
package com.cydelix.android.rateus.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class RateUsDbHelper extends SQLiteOpenHelper {
   RateUsDbHelper(Context context) {
         super(context, "cydelix_rateus_db", null, 1);
   }

   public final void onCreate(SQLiteDatabase sqLiteDatabase) {
         // event_id INTEGER PRIMARY KEY lets SQLite assign each row's id on insert. event_name NOT
         // NULL makes a row without a name fail, and insertEvent then returns false.
         sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cydelix_rate_events(event_id INTEGER PRIMARY KEY,event_type TEXT,event_name TEXT NOT NULL,event_timestamp INTEGER)");
         EventDao.insertEvent(sqLiteDatabase, new RateEvent(EventType.APP_STATE, "cydelix_rateus_db created"));
         Log.d("CydelixRate", "CydelixRateDbHelper DB created");
   }

   /**
    * Only a marker row is written on upgrade; the table's schema is left as it is.
    */
   public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
         EventDao.insertEvent(sqLiteDatabase, new RateEvent(EventType.APP_STATE, "cydelix_rateus_db created"));
         Log.d("CydelixRate", "CydelixRateDbHelper DB updated " + oldVersion + " --> " + newVersion);
   }
}
