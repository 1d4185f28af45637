package com.cydelix.mobile.android.en.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cydelix.android.rateus.library.CydelixRate;
import com.cydelix.android.rateus.library.EventType;
import com.cydelix.android.rateus.library.RateEvent;
import com.cydelix.mobile.android.id.R;
import com.cydelix.rate.library.dialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatingPromptTest {

    @Test
    public void thirdLessonBringsThePromptAndALikedAppOpensTheStoreListing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The library keeps the first Application it is given for the whole process.
        Field instance = CydelixRate.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CydelixRate.init(activity.getApplication());
        for (int i = 0; i < 3; i++) {
            CydelixRate.addEvent(new RateEvent(EventType.USER_EVENT, "lesson completion"));
        }

        new RatingPrompt(activity, activity.getSupportFragmentManager()).registerLessonCompletion();
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof RatingDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.rating_dialog_yes_button).performClick();
        dialog.findViewById(R.id.rating_dialog_yes_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent storeListing = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), storeListing.getDataString());
    }
}
