/*
 * Logs the initial vocabulary review event with the scored item count and the fragment's due item
 * count.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;

final class ReviewScheduleRunnable implements Runnable {

    final ReviewManagerFragment fragment;

    ReviewScheduleRunnable(final ReviewManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The third value caps the due count at 10, e.g. 25 due gives 10 and 4 gives 4.
        TrackerEvents.logVocabularyReviewInitial(
                TrainerItemDatabase.getInstance().countScoredItems(), fragment.dueItemCount,
                Math.min(10, fragment.dueItemCount));
    }

}
