package com.cydelix.mobile.android.en.analytics;

import com.cydelix.mobile.android.AppStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydelix.standin.EventTrackerSite;
import com.cydelix.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's own event tracker stores events as files and uploads them to the tracker server. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /** Until the test serves the tracker stand-in, the tracker server refuses every batch. */
    @BeforeClass
    public static void refuseUploads() throws Exception {
        StandInServer.serve("tracker.example", exchange -> StandInServer.respond(exchange, 503, "text/plain", "busy"));
    }

    @Test
    public void storedEventsAreUploadedAndDeletedOnlyWhenTheServerAcceptsThem() throws Exception {
        // The app's first start has stored app:install.
        Context context = AppStarted.await();
        TrackerEvents.logRateUsShown("Rate now");
        assertEquals(2, storedEvents(context));

        // A server that does not answer 202 leaves the files for the next pass.
        CountDownLatch refused = new CountDownLatch(1);
        StandInServer.serve("tracker.example", exchange -> {
            StandInServer.respond(exchange, 503, "text/plain", "busy");
            refused.countDown();
        });
        EventTracker.initializeDefault(context);
        assertTrue(refused.await(20, TimeUnit.SECONDS));
        Thread.sleep(1000);
        assertEquals(2, storedEvents(context));

        // Each new tracker starts an upload pass; the tracker stand-in accepts the batch.
        EventTrackerSite site = EventTrackerSite.serve();
        EventTracker.initializeDefault(context);
        for (int i = 0; i < 200 && storedEvents(context) > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, storedEvents(context));
        List<JsonObject> events = site.events();
        assertEquals(2, events.size());
        HashMap<String, JsonObject> byName = new HashMap<>();
        for (JsonObject event : events) {
            byName.put(event.get("name").getAsString(), event);
        }
        JsonObject rateUs = byName.get("mobile:rate_us:item:shown");
        assertEquals(2, rateUs.get("version").getAsInt());
        assertEquals("Rate now", rateUs.get("item_text").getAsString());
        assertEquals(3, byName.get("app:install").get("version").getAsInt());
        assertTrue(byName.get("app:install").has("learn_language_alpha3"));
    }

    private static int storedEvents(Context context) {
        return context.getFilesDir().list((dir, name) -> name.startsWith("btracker")).length;
    }
}
