package com.cydelix.android.rateus.library;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Checks run in order: event count, then exclusions, then time since the last prompt. The first
 * one that fails ends the check with false.
 */
final class EventLimitCheckTask extends AsyncTask<Void, Void, Boolean> {
   private SQLiteDatabase database;
   private RateUsProvider dependencies;
   private int minCount;
   private RateLimitCallback listener;
   private String eventName;
   private int minDays;
   private String[] excludedEventNames;

   protected final Boolean doInBackground(Void... params) {
      return this.checkLimit();
   }

   protected final void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      this.database.close();
      if (this.listener != null && result != null && result) {
         this.listener.onEventCountMatched(this.eventName);
      }
   }

   /**
    * @param provider the dependencies used to open the database
    * @param minimumEventName the name of the event required to prompt for a rating
    * @param promptLimit the minimum occurrences of the minimumEventName event to prompt for a rating
    * @param periodInDays the amount of days from the last prompt to check the prompt limit
    * @param excludedEventNames the names of the events that if occurred, we will not prompt for a rating
    * @param listener callback to deliver which event was returned
    */
   EventLimitCheckTask(RateUsProvider provider, String minimumEventName, int promptLimit, int periodInDays, String[] excludedEventNames, RateLimitCallback listener) {
      this.dependencies = provider;
      this.eventName = minimumEventName;
      this.minCount = promptLimit;
      this.minDays = periodInDays;
      this.excludedEventNames = excludedEventNames;
      this.listener = listener;
      if (this.listener == null || this.eventName == null) {
         Log.w("CydelixRate", "CydelixRateEventLimitPassedAsyncTask null arguments");
      }

   }

   protected final void onPreExecute() {
      super.onPreExecute();
      // Opened on the thread that calls executeOnExecutor. It is closed in onPostExecute, after
      // doInBackground has finished with it.
      this.database = this.dependencies.openDatabase();
   }

   private Boolean checkLimit() {
      // A null listener or event name yields null, which onPostExecute treats as "no callback".
      if (this.listener != null && this.eventName != null) {
         try {
            // Check event count limit
            int eventCount = EventDao.countEventsNamed(database, eventName);
            Log.v("CydelixRate", "Event count " + eventName + " = " + eventCount);
            if (eventCount < minCount) {
               return false;
            }

            // Check for excluded events
            if (this.hasExcludedEvent()) {
               return false;
            }

            // Check days since last prompt
            Cursor result = this.database.rawQuery("SELECT event_timestamp FROM cydelix_rate_events WHERE  event_name = 'DIALOG_SHOWN' ORDER BY event_timestamp DESC LIMIT 1", (String[])null);
            // With no DIALOG_SHOWN row the gap stays at Long.MAX_VALUE, so the time limit passes.
            long diff = Long.MAX_VALUE;
            try {
               if (result.getCount() > 0) {
                  result.moveToFirst();
                  diff = System.currentTimeMillis() - result.getLong(0);
               }
            } finally {
               result.close();
            }

            Log.v("CydelixRate", "Last Prompt = " + TimeUnit.MILLISECONDS.toDays(diff) + " days ago");
            // toDays truncates: 29 days 23 hours gives 29, which is still below a 30-day limit.
            if (TimeUnit.MILLISECONDS.toDays(diff) < (long)this.minDays) {
               return false;
            }

            return true;
         } catch (Exception exception) {
            Log.e("CydelixRate", "CydelixRateEventLimitPassedAsyncTask failed", exception);
            return false;
         }
      } else {
         return null;
      }
   }

   private boolean hasExcludedEvent() {
      String[] excludedEventNames = this.excludedEventNames;
      // An empty array means nothing is excluded.
      int count = excludedEventNames.length;

      int index;
      int eventCount;
      for(index = 0; index < count; ++index) {
         String eventName = excludedEventNames[index];
         eventCount = EventDao.countEventsNamed(database, eventName);
         Log.v("CydelixRate", "Skip if event count " + this.eventName + " = " + eventCount);
         if (eventCount > 0) {
            return true;
         }
      }

      return false;
   }
}
