package com.cydelix.android.rateus.library;

import android.app.Application;
import android.util.Log;

/**
 * Manages user events, rating prompt limits, and callbacks for rating actions.
 */
public final class CydelixRate {
   private static final String TAG = "CydelixRate";
   private static final String MINIMUM_PROMPT_COUNT_NAME = "DIALOG_SHOWN";
   /**
    * Set only by the first init call. Every static entry point checks it and drops its work with a
    * warning while it is null.
    */
   private static CydelixRate instance;
   private final RateUsProvider dependencies;

   private CydelixRate(final RateUsProvider dependencies) {
         this.dependencies = dependencies;
   }

   /**
    * Initialize the library
    * @param application the app context to use
    */
   public static void init(Application application) {
      final RateUsProvider dependencies = new RateUsDependencies(application);

      // Later init calls build dependencies that are then discarded, so the first Application
      // passed wins.
      if (instance == null) {
            instance = new CydelixRate(dependencies);
            Log.i(TAG, "Cydelix rate us initialized " + application.getPackageName());
      }
   }

   /**
    * Register a rate us event
    * @param event the event to register
    */
   public static void addEvent(RateEvent event) {
      if (instance == null) {
            warnNotInitialized();
      } else {
            // All tasks share one single-thread executor, so an event added before a check is
            // stored before that check counts.
            instance.dependencies.getExecutor().execute(instance.dependencies.createAddEventTask(event));
      }
   }

   /**
    * Records that the prompt dialog was shown
    */
   public static void recordDialogShown() {
      // This name must match the 'DIALOG_SHOWN' literal EventLimitCheckTask queries to find the
      // last prompt time.
      addEvent(new RateEvent(EventType.DIALOG_EVENT, MINIMUM_PROMPT_COUNT_NAME));
   }

   /**
    * perform a check of limits to present the rating prompt. The result is returned via the callback.
    * The check always uses a limit of 3 occurrences and a period of 30 days.
    * @param listener the callback
    * @param minimumEventName the name of the event to count
    * @param promptLimit not used
    * @param periodInDays not used
    * @param excludedEvents the prompt will not present if any of these events has ever occurred.
    */
   public static void checkPromptLimit(RateLimitCallback listener, String minimumEventName, int promptLimit, int periodInDays, String[] excludedEvents) {
      if (instance == null) {
            warnNotInitialized();
      } else {
            // The listener is called only when every limit passes. A failed check gives no
            // callback.
            EventLimitCheckTask task = instance.dependencies.createCheckTask(instance.dependencies, minimumEventName, 3, 30, excludedEvents, listener);
            task.executeOnExecutor(instance.dependencies.getExecutor(), new Void[0]);
      }
   }

   private static void warnNotInitialized() {
      Log.w(TAG, "Cydelix Rate Us library is not initialized. Add CydelixRate.init() in your application class");
   }
}
