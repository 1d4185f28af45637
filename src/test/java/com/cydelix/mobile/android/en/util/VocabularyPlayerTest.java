/*
 * Opens the review word list, taps Play all, and starts the player service from the intent that
 * the tap sent. The test then drives the service through MediaSessionCallback and checks the
 * notification with id 1 and the list's checked row. Each sound lasts 100 ms, and the main looper
 * is advanced by hand so the player's timing runs without real waiting.
 */
package com.cydelix.mobile.android.en.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.ReviewManagerFragment;
import com.cydelix.mobile.android.screens.ReviewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The review word list's Play all starts the player, whose notification controls play, pause, skip and stop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class VocabularyPlayerTest {

    private static void idle(int millis) {
        // Advances the paused main looper by this many milliseconds and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null once the notification is cancelled, which the last assert relies on.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void playAllPlaysTheWordsWithNotificationControls() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ReviewManagerFragment review = ReviewTest.openReview();
        ListView list = (ListView) review.getView().findViewById(R.id.vocabularyListView);
        review.getView().findViewById(R.id.playAllButton).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other started services come first in the queue and are skipped until the player's
        // intent; if it never came, getNextStartedService would return null and the loop would
        // throw.
        while (!start.getComponent().getClassName().equals(VocabularyPlayerService.class.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        ServiceController<VocabularyPlayerService> controller =
                Robolectric.buildService(VocabularyPlayerService.class, start).create().startCommand(0, 1);
        VocabularyPlayerService service = controller.get();
        MediaSessionCallback callback = new MediaSessionCallback(service);

        callback.onPlay();
        idle(300);
        // Action 1 is the play and pause toggle: while playing it offers Pause.
        assertEquals("Pause", notification().actions[1].title);
        assertEquals("adiós", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The list checks the row of the word being played.
        assertEquals(1, list.getCheckedItemPosition());
        // the sound's end moves on to the next word
        idle(400);
        assertEquals(3, list.getCheckedItemPosition());

        callback.onSkipToNext();
        idle(300);
        assertEquals("hola", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        callback.onSkipToPrevious();
        idle(50);
        // Back from the skip, the previous word is row 3 again.
        assertEquals(3, list.getCheckedItemPosition());
        callback.onPause();
        idle(300);
        assertEquals("Play", notification().actions[1].title);

        callback.onStop();
        // Stop makes the service stop itself, and destroying it then removes the notification.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertNull(notification());
    }
}
