/*
 * Supplies CydelixRate with its executor, database access and task factories. One single-thread
 * executor runs every submitted add-event runnable and the background part of every limit check,
 * one after another in submission order. Each openDatabase call builds a new helper and hands back
 * a writable database that the caller must close.
 */
package com.cydelix.android.rateus.library;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RateUsDependencies implements RateUsProvider {
   /**
    * Because there is just one worker thread, an event added before a prompt check is written
    * before that check counts rows.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   private final Application application;
   private EventDao dao = new EventDao();

   RateUsDependencies(final Application application) {
         this.application = application;
   }

   public final Executor getExecutor() {
       return this.executor;
   }

   public final SQLiteDatabase openDatabase() {
       return (new RateUsDbHelper(this.application.getApplicationContext())).getWritableDatabase();
   }

   public final AddEventRunnable createAddEventTask(RateEvent event) {
       return new AddEventRunnable(this, event);
   }

   /**
    * The task receives the provider argument rather than this instance, and it opens its database
    * through that provider.
    */
   public final EventLimitCheckTask createCheckTask(RateUsProvider dependencies, String eventToCountName, int minimumEventCount, int promptDays, String[] skipIfEvents, RateLimitCallback listener) {
       return new EventLimitCheckTask(dependencies, eventToCountName, minimumEventCount, promptDays, skipIfEvents, listener);
   }
}
