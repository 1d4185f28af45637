/*
 * Writes one RateEvent to the events table on the provider's executor thread. run opens a writable
 * database through the provider, inserts the row through EventDao, closes the database and logs
 * the event.
 */
package com.cydelix.android.rateus.library;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

final class AddEventRunnable implements Runnable {
   private final RateUsProvider dependencies;
   private RateEvent event;

   AddEventRunnable(RateUsProvider dependencies, RateEvent event) {
         this.dependencies = dependencies;
         this.event = event;
   }

   public final void run() {
      SQLiteDatabase database = this.dependencies.openDatabase();
      EventDao.insertEvent(database, event);
      database.close();
      Log.v("CydelixRate", "Event added: " + event);
   }
}
