/*
 * Checks the crash reporting set up by the app's start. It checks the keys written to the crash
 * reports log tag, and the record that a_2.d().c.crashes() holds after the default
 * uncaught-exception handler gets a throwable on the main thread.
 */
package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.b.a.a_2;
import com.b.a.c.an;
import com.cydelix.mobile.android.AppStarted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The crash kit gets its keys from the app's start, its languages and the screen shown, and
 * keeps an uncaught exception with them.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportsTest {

    @Test
    public void theAppStartAndTheMainActivitySetTheCrashKitKeys() throws Exception {
        AppStarted.await();
        Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        List<String> keys = new ArrayList<>();
        // Each key arrives as one log message of the form "name = value".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn/CrashReports")) {
            keys.add(item.msg);
        }
        // Passing keys.toString() as the message prints every logged key when one is absent.
        assertTrue(keys.toString(), keys.containsAll(List.of("SpeechRec = OFF", "LLANG = es", "RLANG = en_US",
                "UserIsPremium = false", "CurrentView = CydelixMobileAndroidActivity")));
    }

    @Test
    public void anUncaughtExceptionOnTheMainActivityReachesTheCrashKitWithTheKeys() throws Exception {
        AppStarted.await();
        Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        RuntimeException thrown = new RuntimeException("boom");
        // Calls the handler directly, as the runtime would for an exception escaping the main
        // thread, without ending the test.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), thrown);
        an.Crash crash = a_2.d().c.crashes().get(0);
        // The record holds the very same throwable object.
        assertSame(thrown, crash.throwable);
        StackTraceElement[] frames = thrown.getStackTrace();
        // A fresh RuntimeException doesn't end in these two frames, so the handler appended them,
        // with the heap size frame last.
        assertEquals("nativeHeapAllocatedSize: ", frames[frames.length - 2].getMethodName());
        assertEquals("nativeHeapSize: ", frames[frames.length - 1].getMethodName());
        // By the time of the crash, CurrentView has moved on to the home screen activity and the
        // main activity is kept as PreviousView.
        assertTrue(crash.keys.toString(), crash.keys.entrySet().containsAll(Map.of("LLANG", "es",
                "PreviousView", "CydelixMobileAndroidActivity", "CurrentView", "CydelixScrollingHomeScreenActivity").entrySet()));
    }
}
