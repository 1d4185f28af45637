/*
 * Robolectric tests for three app-wide pieces set up by app initialisation or the main activity:
 * the daily reminder alarm and its notification, the lock-screen content provider, and the
 * uncaught-exception handler. The reminder test fires the scheduled alarm by hand and inspects the
 * posted notification. The provider test queries by URI through the content resolver. The crash
 * test installs its own handler, launches the activity twice and checks how it was wrapped.
 */
package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.cydelix.mobile.android.id.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/** Daily reminder, lock-screen provider, native-memory crash enrichment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class ReminderProviderCrashTest {

    @Test
    public void theScheduledReminderPostsANotificationWhoseDismissalIsTracked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppInitTask.waitUntilInitialized(RuntimeEnvironment.getApplication());
        CydelixMobileAndroidActivity activity =
                Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must lie at least 23 hours ahead, that is, on the following day.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 23 * 3600 * 1000L);
        // The alarm's pending intent is delivered to the receiver by hand, as if the alarm had
        // gone off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new LocalNotificationReceiver().onReceive(activity, fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1, and its title must match the app's reminder title
        // string.
        assertEquals(activity.getString(R.string.local_notification_title),
                shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
        // Swiping the notification away sends its delete intent, which has to target the dismiss
        // receiver.
        Intent dismissed = shadowOf(shadowOf(manager).getNotification(1).deleteIntent).getSavedIntent();
        assertEquals(DismissNotificationReceiver.class.getName(), dismissed.getComponent().getClassName());
    }

    @Test
    public void theLockScreenProviderAnswersTrainerItemsByItsAuthority() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitTask.waitUntilInitialized(app);
        Uri uri = Uri.parse("content://com.cydelix.mobile.android.id.lockscreen/items");
        // The provider must report a directory MIME type for the items path.
        assertEquals("vnd.android.cursor.dir/vnd.com.cydelix.mobile.android.items", app.getContentResolver().getType(uri));
        // A non-null cursor for a query with no projection or selection shows the provider
        // answered; it is closed right away.
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        assertNotNull(cursor);
        cursor.close();
    }

    @Test
    public void theCrashHandlerWrapsOnceAndAddsTheNativeHeapFrames() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // A one-element array holds the throwable, because the lambda cannot assign a local
        // variable.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler original = (thread, throwable) -> crash[0] = throwable;
        Thread.setDefaultUncaughtExceptionHandler(original);
        // Two launches: the handler must wrap only once, so previousHandler has to be the test's
        // handler and not one installed by the first launch.
        Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        NativeMemoryCrashHandler handler = (NativeMemoryCrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        assertSame(original, handler.previousHandler);
        Throwable thrown = new RuntimeException("boom");
        int frames = thrown.getStackTrace().length;
        // The handler is expected to add two frames to the same throwable and then pass it on
        // unchanged to the previous handler.
        handler.uncaughtException(Thread.currentThread(), thrown);
        assertSame(thrown, crash[0]);
        assertEquals(frames + 2, thrown.getStackTrace().length);
        // Runs any work the handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
