/*
 * Logs in a fresh account, stores one history item, and cuts both mobile and Wi-Fi in
 * Robolectric's connectivity service. It then opens the main activity, whose start runs the local
 * sync. That sync must end with result code 1. Then the mobile network is restored and a
 * connectivity broadcast is sent. The test polls the backend until it holds a state for item 1
 * under the account's key.
 */
package com.cydelix.mobile.android.en.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.screens.CydelixMobileAndroidActivity;
import com.cydelix.standin.Backend;
import com.cydelix.standin.BackendSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.Map;

/** A review sync that could not reach the server runs again when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void syncsRunAgainWhenTheNetworkReturns() throws Exception {
        BackendSite backend = Backend.start();
        Application app = AppStarted.await();
        String email = "offline" + System.nanoTime() + "@example.org";
        LoginManager.register("Ana", email, "secret1");
        LoginManager.loginWithEmail(email, "secret1");
        ScoreItem score = new ScoreItem();
        score.setTrainerItemId(1);
        score.setDifficulty(1);
        score.setPackageId(1);
        // This item is what must reach the server once the network returns.
        TrainerItemDatabase.getInstance().saveHistory(Collections.singletonList(score));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The original mobile info is kept so it can be put back later.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Disconnected mobile info and no Wi-Fi info leave the device offline.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        LocalSyncTask offline = LocalSyncTask.getInstance(app);
        // get() blocks until the task ends, and a task that was never started would never end;
        // hence the PENDING check.
        if (offline.getStatus() != AsyncTask.Status.PENDING) {
            offline.get();
        }
        assertEquals(1, ReviewSyncManager.getInstance(app).getLastResultCode());

        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // Changing the network info alone sends nothing; this broadcast is what tells the receiver
        // that the network changed.
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Map<Integer, BackendSite.ItemState> states = Collections.emptyMap();
        // Allows at most 200 rounds of an idle plus 50 ms. When the key is still absent, the
        // previous round's map is kept.
        for (int i = 0; i < 200 && !states.containsKey(1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Looks up the backend's item states under a key that joins the email with the
            // language codes.
            states = backend.itemStates.getOrDefault(email + "|es|en_US", states);
        }
        assertTrue(states.containsKey(1));
    }
}
