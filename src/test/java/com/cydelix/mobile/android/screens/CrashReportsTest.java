package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydelix.mobile.android.AppStarted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** J26: crash reports get the native heap figures and the crash kit's keys from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportsTest {

    @Test
    public void theMainActivityAddsTheNativeHeapToUncaughtCrashesAndTheKitHasTheKeys() throws Exception {
        AppStarted.await();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn.add(throwable));
            Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, passedOn.get(0));
            StackTraceElement[] trace = crash.getStackTrace();
            assertEquals("nativeHeapAllocatedSize: ", trace[trace.length - 2].getMethodName());
            assertEquals("nativeHeapSize: ", trace[trace.length - 1].getMethodName());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        List<String> keys = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn/CrashReports")) {
            keys.add(item.msg);
        }
        assertTrue(keys.toString(), keys.containsAll(List.of("SpeechRec = OFF", "LLANG = es", "RLANG = en_US",
                "CurrentView = CydelixMobileAndroidActivity")));
    }
}
