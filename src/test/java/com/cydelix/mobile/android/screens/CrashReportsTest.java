package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertTrue;

import com.cydelix.mobile.android.AppStarted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** J26: the crash kit gets its keys from the app's start, its languages and the screen shown. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportsTest {

    @Test
    public void theAppStartAndTheMainActivitySetTheCrashKitKeys() throws Exception {
        AppStarted.await();
        Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        List<String> keys = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn/CrashReports")) {
            keys.add(item.msg);
        }
        assertTrue(keys.toString(), keys.containsAll(List.of("SpeechRec = OFF", "LLANG = es", "RLANG = en_US",
                "UserIsPremium = false", "CurrentView = CydelixMobileAndroidActivity")));
    }
}
