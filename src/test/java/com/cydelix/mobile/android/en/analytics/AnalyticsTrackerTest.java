/*
 * Starts the app, sends one registration and one login through AnalyticsTracker, then checks what
 * each tracking path recorded. The tracking SDK's events are read back from its SQLite store, and
 * the other services' calls are read from Robolectric's log. The main looper is idled before any
 * reading, and the SDK is shut down after each test.
 */
package com.cydelix.mobile.android.en.analytics;

import com.cydelix.mobile.android.AppStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.zenleren.sdk.core.SdkCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** AnalyticsTracker sends the funnel events to Adjust, Facebook and the tracking SDK. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @After
    public void stopSdk() {
        SdkCore.getInstance().shutdown();
    }

    @Test
    public void registrationAndLoginReachEveryServiceAsWhatTheyAre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStarted.await();
        AnalyticsTracker.initialize(app);
        AnalyticsTracker.trackRegistration(app, Provider.FACEBOOK);
        AnalyticsTracker.trackLogin(app, Provider.GOOGLE_PLUS);
        // Runs whatever the track calls above posted to the main looper, so that it has happened
        // before the database and the log are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Maps each stored event name to the method property in its properties. A later event of
        // the same name replaces an earlier one, so each name is checked once.
        HashMap<String, String> sdkMethods = new HashMap<>();
        // Opened read-only under the app's database path. The SDK's own events table holds one
        // JSON payload per row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("D360storage.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT payload FROM events", null)) {
            while (cursor.moveToNext()) {
                JSONObject event = new JSONObject(cursor.getString(0));
                sdkMethods.put(event.getString("name"), event.getJSONObject("properties").optString("method"));
            }
        }
        assertEquals("Facebook", sdkMethods.get("d360_app_user_register"));
        assertEquals("Google+", sdkMethods.get("d360_app_user_login"));
        assertTrue(logged("StandIn/Adjust", "register {provider=Facebook"));
        assertTrue(logged("StandIn/FacebookEvents", "registration_success", "method=Facebook"));
        assertTrue(logged("StandIn/FacebookEvents", "login_success", "method=Google+"));
    }

    /**
     * True when any single log line under the tag contains the event and every given param. With
     * no params, only the event must match. Each line is checked on its own, so the event and its
     * params must appear in the same message.
     */
    private static boolean logged(String tag, String event, String... params) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = item.msg.contains(event);
            for (String param : params) {
                all &= item.msg.contains(param);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
