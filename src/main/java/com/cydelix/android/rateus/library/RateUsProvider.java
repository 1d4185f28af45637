package com.cydelix.android.rateus.library;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Executor;

/**
 * CydelixRate reaches its executor, database and tasks only through this interface.
 */
interface RateUsProvider {
   Executor getExecutor();

   SQLiteDatabase openDatabase();

   AddEventRunnable createAddEventTask(RateEvent event);

   EventLimitCheckTask createCheckTask(RateUsProvider provider, String event, int minimumEventCount, int promptDays, String[] skipIfEvents, RateLimitCallback listener);
}
