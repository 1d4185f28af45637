/*
 * Drives the review screen through Robolectric. openReview logs in a new user, writes three score
 * records straight into TrainerItemDatabase, builds the main activity and clicks its review
 * button, then waits until the review fragment's word list has an adapter. The test reads the
 * labels and list rows that the fragment builds from those records. It then clicks review and the
 * flashcard choice, and inspects the intent that is started for a result. openReview is public and
 * static, so other tests can open the same screen.
 */
package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.model.ScoreItem;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.id.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The home screen's review button shows the due count and the words A-Z; the review type choice starts the session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class ReviewTest {

    /**
     * Logs in, scores "hola" (1) and "adiós" (2) as due and "el café" (14) as not yet due, and opens
     * the review screen by the review button in the home screen's action bar once its word list is loaded.
     */
    public static ReviewManagerFragment openReview() throws Exception {
        AppStarted.logInNewUser("review");
        // Review dates in 2020 lie in the past, so items 1 and 2 are due. The 2999 date keeps item
        // 14 out of the due count but leaves it in the word list, which gives the "2" and "(3)"
        // asserted below.
        score(1, "2020-01-01 00:00:00");
        score(2, "2020-01-01 00:00:00");
        score(14, "2999-01-01 00:00:00");
        FragmentActivity activity = Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup().get();
        // Runs the work the main activity posted during setup before its review button is looked
        // up in the decor view.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewById(R.id.review_manager_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The review fragment is found by the tag that the selection screen is later found by too.
        ReviewManagerFragment review = (ReviewManagerFragment) activity.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
        ListView list = (ListView) review.getView().findViewById(R.id.vocabularyListView);
        // The list is filled asynchronously. The loop sleeps in 20 ms steps and idles the looper
        // each time so posted results are delivered, for at most 200 tries (about 4 s). If no
        // adapter ever arrives, the assertions fail.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return review;
    }

    /**
     * Saves one score record straight into the database singleton, with the given review date and
     * a fixed updated-on time.
     */
    private static void score(int id, String reviewDate) {
        ScoreItem item = new ScoreItem();
        item.setTrainerItemId(id);
        item.setReviewDate(reviewDate);
        item.setUpdatedOn("2020-01-01 00:00:00");
        TrainerItemDatabase.getInstance().saveScoredItem(item);
    }

    @Test
    public void reviewShowsDueCountAndWordsAndStartsTheChosenSession() throws Exception {
        ReviewManagerFragment review = openReview();
        ListView list = (ListView) review.getView().findViewById(R.id.vocabularyListView);
        assertEquals("2", ((TextView) review.getView().findViewById(R.id.dueCountLabel)).getText().toString());
        assertEquals("(3)", ((TextView) review.getView().findViewById(R.id.numWordsLabel)).getText().toString());
        // A: adiós, E: el café, H: hola
        assertEquals(6, list.getCount());
        assertEquals("A", ((VocabularyListEntry) list.getItemAtPosition(0)).getLabel());
        assertEquals(2L, (long) ((VocabularyListEntry) list.getItemAtPosition(1)).getVocabulary().getId());
        assertEquals("H", ((VocabularyListEntry) list.getItemAtPosition(4)).getLabel());

        FragmentActivity activity = review.getActivity();
        // Clicking review puts the selection screen under the same fragment tag.
        review.getView().findViewById(R.id.reviewButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment selection = activity.getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
        selection.getView().findViewById(R.id.flashcardButon).performClick();
        // The trainer is started for a result, and its intent carries the session type and the
        // flashcards flag that the chosen button set.
        ShadowActivity.IntentForResult session = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CydelixTrainerActivity.class.getName(), session.intent.getComponent().getClassName());
        assertEquals("review", session.intent.getStringExtra("com.cydelix.mobile.android.SESSION_TYPE"));
        assertTrue(session.intent.getBooleanExtra("com.cydelix.mobile.android.FLASHCARDS", false));
    }
}
