/*
 * Covers two ways to the rating request, both ending with a started intent whose data is the
 * market URI built from the app's package name. In the first, three lesson-completion events
 * followed by a registered completion bring up the RatingDialog, and pressing its yes button twice
 * closes it. In the second, the main activity's rate menu item opens a rating screen whose rate
 * button starts the listing.
 */
package com.cydelix.mobile.android.en.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cydelix.android.rateus.library.CydelixRate;
import com.cydelix.android.rateus.library.EventType;
import com.cydelix.android.rateus.library.RateEvent;
import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.CydelixMobileAndroidActivity;
import com.cydelix.rate.library.dialog.RatingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rate-us prompt after lessons and the rating screen, both ending at the store listing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class RatingPromptTest {
    /** Destroyed after the test, so its home fragment stops listening to the sync tasks. */
    private ActivityController<CydelixMobileAndroidActivity> controller;

    @After
    public void close() {
        // Only the menu test builds the controller, so the other test leaves it null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void thirdLessonBringsThePromptAndALikedAppOpensTheStoreListing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // Three events of this type are recorded before the completion is registered below.
            CydelixRate.addEvent(new RateEvent(EventType.USER_EVENT, "lesson completion"));
        }

        new RatingPrompt(activity, activity.getSupportFragmentManager()).registerLessonCompletion();
        // Waits up to 500 rounds of 10 ms, idling the main looper each round, until the newest
        // dialog is a RatingDialog; if it never appears, the cast below fails.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof RatingDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The same yes button is clicked twice; only after both clicks and an idle must the dialog
        // be gone and the listing started.
        dialog.findViewById(R.id.rating_dialog_yes_button).performClick();
        dialog.findViewById(R.id.rating_dialog_yes_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent storeListing = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), storeListing.getDataString());
    }

    @Test
    public void ratingScreenFromTheMenuOpensTheStoreListing() throws Exception {
        // A fresh user, named with this prefix, is logged in before the main activity is built.
        AppStarted.logInNewUser("rate");
        controller = Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        CydelixMobileAndroidActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rating_screen_rate_button).performClick();
        Intent storeListing = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), storeListing.getDataString());
    }
}
