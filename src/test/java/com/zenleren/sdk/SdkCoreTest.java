/*
 * Runs the zenleren tracking SDK inside Robolectric against SdkTrackerSite, which is served with
 * the app's API id and key. startSdk sets up a wifi network and a battery state, initializes
 * SdkCore with the app's options and registers the lifecycle handler. Both startSdk and stopSdk
 * reset the process-wide singletons. Robolectric only records started services, so
 * runStartedServices creates each one and runs its work synchronously. The tests then inspect two
 * places: the events the tracker site received, and the events still queued in the SDK's SQLite
 * database D360storage.db. Pushes go either through the GCM listener service or straight into
 * PushHandler.
 */
package com.zenleren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.cydelix.mobile.android.id.R;
import com.cydelix.standin.sdk.SdkTrackerSite;
import com.zenleren.gcmcompat.D360GcmListenerService;
import com.zenleren.gcmcompat.GcmTokenProvider;
import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.tracking.d360.action.manager.ActionManager;
import com.zenleren.sdk.tracking.d360.overlay.D360OverlayActivity;
import com.google.android.gms.iid.InstanceID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tracking SDK as AnalyticsTracker.initialize starts it, against the tracker stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreTest {

    /**
     * Set afresh before each test; tracker is where uploaded events are read back from.
     */
    private Application app;
    private SdkTrackerSite tracker;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Served with the same id and key the SDK is configured with below.
        tracker = SdkTrackerSite.serve(app.getString(R.string.zenleren_api_ID), app.getString(R.string.zenleren_api_key));
        // Resetting before setup as well as after means the SDK initialized below is the only one
        // running.
        resetSingletons();
        // The device is on wifi (Robolectric's default network has no type name) and has its sticky battery state.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the private field is set by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The SDK part of AnalyticsTracker.initialize.
        GcmTokenProvider tokenProvider = new GcmTokenProvider(app, app.getString(R.string.gcm_defaultSenderId));
        Options options = new Options(app.getString(R.string.zenleren_api_ID), app.getString(R.string.zenleren_api_key));
        options.setListener(tokenProvider);
        // Options and context are set on the same instance before init is called.
        SdkCore.getInstance().setOptions(options).setContext(app).init();
        // Registered on the application, so activities built later in a test pass through it.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
    }

    @After
    public void stopSdk() throws Exception {
        resetSingletons();
    }

    @Test
    public void registersDeviceAndUploadsSignedPushToken() throws Exception {
        // Runs the registration and token work that init started as services.
        runStartedServices();

        SharedPreferences settings = app.getSharedPreferences("D360settings", Context.MODE_PRIVATE);
        // The stored device id is one the tracker site knows, and an API token was stored as well.
        assertTrue(tracker.isRegistered(settings.getString("DeviceId", null)));
        assertNotNull(settings.getString("ApiToken", null));
        // Asks InstanceID for the token with the same sender id, so the stored and uploaded tokens
        // are expected to equal it.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
        assertEquals(token, settings.getString("PushToken", null));
        // The token update is the first event the site received, and it names the registered
        // device.
        JSONObject update = tracker.events().get(0);
        assertEquals("d360_push_token_update", update.getString("name"));
        assertEquals(token, update.getJSONObject("properties").getString("device_token"));
        assertEquals(settings.getString("DeviceId", null), update.getString("device_id"));
        // Nothing remains in the local queue after the upload.
        assertTrue(queuedEventNames().isEmpty());
    }

    @Test
    public void appLifecycleSessionDeepLinkAndAppEventsUploadOnClose() throws Exception {
        // Launching by a VIEW intent makes the SDK report a deep link along with the app open.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("cydelix://lesson/12"));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class, deepLink).setup();
        idle();
        EventService events = new EventService();
        events.logCustomEvent("app:start", null);
        // A custom event named with the SDK's own d360_ prefix; the assertions below expect it
        // never to reach the site.
        events.logCustomEvent("d360_fake", null);
        events.logPurchase(4.99f, "EUR", 1, null);
        events.logUserRegister("email", null);
        events.logUserLogin("email", null);
        // Pausing and stopping the only activity counts as closing the app. Two seconds of looper
        // time let delayed work run before the queued services run.
        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        runStartedServices();

        List<String> names = tracker.eventNames();
        for (String name : new String[] {"d360_app_open", "d360_session_start", "d360_report_deeplink_opened", "app:start",
                "d360_app_shop_purchase", "d360_app_user_register", "d360_app_user_login", "d360_app_close"}) {
            assertTrue(name + " in " + names, names.contains(name));
        }
        assertFalse(names.contains("d360_fake"));
        // The first open in this process is a cold start, and the close carries the same session
        // id as the session start.
        assertTrue(event("d360_app_open").getJSONObject("properties").getBoolean("cold_start"));
        assertEquals("cydelix://lesson/12", event("d360_report_deeplink_opened").getJSONObject("properties").getString("url"));
        assertEquals("EUR", event("d360_app_shop_purchase").getJSONObject("properties").getString("currency"));
        assertEquals(event("d360_session_start").getString("session_id"), event("d360_app_close").getString("session_id"));
    }

    @Test
    public void pushInBackgroundPostsNotificationWhoseTapRunsItsAction() throws Exception {
        // The payload holds tracking data with push id p1, a notification with id 7, and an
        // openURL action whose parameters are themselves a JSON string.
        Intent push = new Intent(app, D360GcmListenerService.class)
                .putExtra("from", app.getString(R.string.gcm_defaultSenderId))
                .putExtra("d360", "{\"tr\":{\"pid\":\"p1\"},\"notification\":{\"title\":\"Time to practise\",\"body\":\"5 words\",\"id\":7},"
                        + "\"a\":{\"n\":\"openURL\",\"p\":\"{\\\"u\\\":\\\"https://www.service.example/offer\\\"}\"}}");
        // The listener service is created and started directly, as a push delivery would start it.
        Robolectric.buildService(D360GcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Time to practise", shadowOf(notification).getContentTitle());
        // The notification's content intent keeps the push payload. No events are queued yet at
        // this point.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tap.getStringExtra("d360").contains("\"pid\":\"p1\""));
        assertTrue(queuedEventNames().isEmpty());

        // Launching an activity with the tap's extras reproduces the tap. The SDK reads the
        // payload from the launch intent, opens the URL with ACTION_VIEW and queues the push
        // events.
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN).putExtras(tap.getExtras())).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.service.example/offer", opened.getDataString());
        List<String> queued = queuedEventNames();
        for (String name : new String[] {"d360_push_received", "d360_notification_tapped", "d360_report_action_received",
                "d360_report_action_executed"}) {
            assertTrue(name + " in " + queued, queued.contains(name));
        }
    }

    @Test
    public void silentPushActionsPingDataAndUnknown() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        PushHandler pushHandler = new PushHandler();
        // p2 is sent twice. The counts below show the repeat is dropped: four payloads give three
        // push_received and three action_received, and the unknown action gives one
        // action_ignored.
        pushHandler.handlePushPayload(silentPush("p2", "{\"n\":\"ping\"}"), "PushProvider.onMessageReceived");
        pushHandler.handlePushPayload(silentPush("p2", "{\"n\":\"ping\"}"), "PushProvider.onMessageReceived");
        // The data action's parameters are a JSON string nested inside the action JSON.
        pushHandler.handlePushPayload(silentPush("p3", "{\"n\":\"data\",\"p\":\"{\\\"p\\\":\\\"level=3\\\"}\"}"), "PushProvider.onMessageReceived");
        pushHandler.handlePushPayload(silentPush("p4", "{\"n\":\"unknown\"}"), "PushProvider.onMessageReceived");

        List<String> queued = queuedEventNames();
        assertEquals(3, count(queued, "d360_push_received"));
        assertEquals(1, count(queued, "d360_ping"));
        assertEquals(3, count(queued, "d360_report_action_received"));
        assertEquals(1, count(queued, "d360_report_action_executed"));
        assertEquals(1, count(queued, "d360_report_action_ignored"));
    }

    @Test
    public void overlayIsPreloadedShownAndItsLinksRunActionsAndClose() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // The overlay action names an HTML page on the tracker site. The queued events show it is
        // preloaded before the overlay activity is started.
        new PushHandler().handlePushPayload(silentPush("p5", overlayAction()), "PushProvider.onMessageReceived");
        runStartedServices();

        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(D360OverlayActivity.class.getName(), show.getComponent().getClassName());
        ActivityController<D360OverlayActivity> screen = Robolectric.buildActivity(D360OverlayActivity.class, show).setup();
        WebView webView = screen.get().findViewById(DialogIds.primaryId);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("file://") && loaded.endsWith("/d360/overlays/welcome.html"));
        assertTrue(readFile(Uri.parse(loaded).getPath()).contains("d360://close"));

        // Calls the WebView client as a link tap would, with a d360 action link that the queued
        // d360_ping shows is a ping. The overlay then finishes and, once destroyed, deletes its
        // local file.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "d360://action?actionJSON=%257B%2522n%2522%253A%2522ping%2522%257D");
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertFalse(new java.io.File(Uri.parse(loaded).getPath()).exists());
        List<String> queued = queuedEventNames();
        for (String name : new String[] {"d360_report_overlay_preloaded", "d360_report_overlay_opened",
                "d360_report_overlay_clicked", "d360_ping"}) {
            assertTrue(name + " in " + queued, queued.contains(name));
        }
    }

    @Test
    public void inAppDelegateRegisteredByTheAppCanDiscardOverlays() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // The delegate answers DISCARDED, so the overlay action is received but not executed and
        // no overlay activity starts.
        new InAppService().setDelegate(new InAppServiceDelegate() {
            @Override public OverlayResult getDisplayMode() { return OverlayResult.DISCARDED; }
            @Override public boolean shouldDismiss() { return true; }
            @Override public Activity getActivity() { return null; }
        });
        new PushHandler().handlePushPayload(silentPush("p7", overlayAction()), "PushProvider.onMessageReceived");
        runStartedServices();

        assertNull(shadowOf(app).getNextStartedActivity());
        List<String> queued = queuedEventNames();
        assertTrue(queued.contains("d360_report_action_received"));
        assertFalse(queued.contains("d360_report_action_executed"));
    }

    @Test
    public void authFailureAtRegistrationShutsTheSdkDown() throws Exception {
        // Serves the site again under the same API id but with a different key than the SDK was
        // configured with, so the registration that startSdk started fails authentication.
        SdkTrackerSite.serve(app.getString(R.string.zenleren_api_ID), "00ff00ff00ff00ff");
        runStartedServices();
        idle();

        // After the failure the SDK is shut down, keeps no device id, and returns false for
        // further pushes.
        assertFalse(SdkCore.isInitialized());
        assertNull(app.getSharedPreferences("D360settings", Context.MODE_PRIVATE).getString("DeviceId", null));
        assertFalse(new PushHandler().handlePushPayload(silentPush("p6", "{\"n\":\"ping\"}"), "PushProvider.onMessageReceived"));
    }

    // Helpers

    /** SdkCore, LocalBroadcastManager and ActionManager are process-wide singletons that outlive a test. */
    private static void resetSingletons() throws Exception {
        // Only an initialized core is shut down.
        if (SdkCore.isInitialized()) {
            SdkCore.getInstance().shutdown();
        }
        // Clearing LocalBroadcastManager's static instance drops the receivers the previous SDK
        // registered, so the next getInstance builds a new manager.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ActionManager is reset through its app-closed handling.
        ActionManager.getInstance().onAppClosed();
    }

    /**
     * Builds push extras under the d360 key with only tracking data and an action, and no
     * notification part. The action is inserted as is, so it must already be JSON text.
     */
    private static android.os.Bundle silentPush(String pushId, String action) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("d360", "{\"tr\":{\"pid\":\"" + pushId + "\"},\"a\":" + action + "}");
        return extras;
    }

    /**
     * The overlay description goes in as a string value under p, so JSONObject escapes it into the
     * nested-string form the other actions use.
     */
    private static String overlayAction() throws Exception {
        String overlay = "{\"t\":\"html\",\"overlayId\":\"welcome\",\"d\":{\"u\":\"https://" + SdkTrackerSite.HOST + "/overlays/welcome.html\"}}";
        return new JSONObject().put("n", "overlay").put("p", overlay).toString();
    }

    /** Runs the services that the SDK started, as the system would: IntentServices on their worker call. */
    private void runStartedServices() throws Exception {
        Intent intent;
        // Loops until the record is empty, so services started while another one runs are handled
        // in later rounds.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            // onHandleIntent is protected, so it is called by reflection on the test thread
            // instead of a worker thread. Other services get onStartCommand.
            if (service instanceof IntentService) {
                Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                onHandleIntent.setAccessible(true);
                onHandleIntent.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            // Idling after each service delivers what it posted to the main looper before the next
            // service runs.
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first event the site received with that name, or fails the test.
     */
    private JSONObject event(String name) throws Exception {
        for (JSONObject event : tracker.events()) {
            if (name.equals(event.getString("name"))) {
                return event;
            }
        }
        throw new AssertionError(name + " not received");
    }

    /** Names of the events still queued in the SDK's database. */
    private List<String> queuedEventNames() throws Exception {
        List<String> names = new ArrayList<>();
        // Opens the SDK's database read-only by its path on each call. Each payload row holds one
        // event's JSON.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("D360storage.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT payload FROM events", null)) {
            while (cursor.moveToNext()) {
                names.add(new JSONObject(cursor.getString(0)).getString("name"));
            }
        }
        return names;
    }

    /**
     * Counts exact matches, so repeated names such as d360_push_received are counted one by one.
     */
    private static int count(List<String> names, String name) {
        int count = 0;
        for (String each : names) {
            if (each.equals(name)) {
                count++;
            }
        }
        return count;
    }

    private static String readFile(String path) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), "UTF-8");
    }
}
