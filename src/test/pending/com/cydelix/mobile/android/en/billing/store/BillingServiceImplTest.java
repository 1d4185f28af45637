package com.cydelix.mobile.android.en.billing.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.cydelix.mobile.android.en.billing.PurchaseListener;
import com.cydelix.mobile.android.screens.DeviceUtilKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingServiceImplTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BillingServiceImpl billing = BillingServiceImpl.getInstance();
    private final StringBuilder calls = new StringBuilder();
    private final PurchaseListener listener = new PurchaseListener() {
        public void onSuccess() { calls.append("success "); }
        public void onPostPurchase() { calls.append("post-purchase "); }
        public void onFailure() { calls.append("failure "); }
    };

    @After
    public void unpaidStore() {
        InAppBillingService.setPurchasesApproved(false);
    }

    @Test
    public void unpaidStoreListsPricesAndEveryPurchaseEndsCancelled() throws Exception {
        setUpBilling();
        assertEquals("4,99 €", billing.getPrice("spa_1m"));
        assertEquals("59,88 €", billing.getPrice("spa_1y"));
        assertFalse(billing.isOwned("SPA"));

        billing.launchPurchase(activity, 1, "spa_1m", listener);
        await("failure ");
        // The failed purchase has ended, so the next one reaches the store again.
        assertFalse(BillingServiceImpl.getBillingHelper().busy);
        billing.launchPurchase(activity, 3, "spa_3m", listener);
        await("failure failure ");
    }

    @Test
    public void approvedPurchaseIsReportedAndVerifiedBeforeThePostPurchaseStep() throws Exception {
        setUpBilling();
        InAppBillingService.setPurchasesApproved(true);
        billing.launchPurchase(activity, 6, "spa_6m", listener);
        await("success post-purchase ");
        assertFalse(BillingServiceImpl.getBillingHelper().busy);
    }

    private void setUpBilling() throws Exception {
        DeviceUtilKt.appContext = activity.getApplicationContext();
        final boolean[] result = new boolean[1];
        billing.setUp(activity, success -> result[0] = success);
        for (int i = 0; i < 500 && !billing.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result[0]);
    }

    private void await(String expected) throws Exception {
        for (int i = 0; i < 500 && !calls.toString().equals(expected); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, calls.toString());
    }
}
