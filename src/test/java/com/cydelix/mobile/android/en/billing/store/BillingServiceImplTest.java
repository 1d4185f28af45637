/*
 * Logs in a new user, opens the main activity and its unlock menu, and drives the payment screen
 * through two purchases. The store refuses the first; the second it approves, but the backend
 * cannot verify it. After each purchase, the test checks that the billing helper is no longer
 * busy. After the second, it checks that a TriggerDialog is shown and that premium is not granted.
 * The await helper alternates short sleeps with main looper idles until a condition holds. The
 * teardown turns approval off again and destroys the activity.
 */
package com.cydelix.mobile.android.en.billing.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.CydelixMobileAndroidActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The payment screen, opened in the main activity, over the store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class BillingServiceImplTest {

    /** Destroyed after the test, so its home fragment stops listening to the sync tasks. */
    private ActivityController<CydelixMobileAndroidActivity> controller;

    @After
    public void unpaidStoreAndClosedActivity() {
        InAppBillingService.setPurchasesApproved(false);
        controller.pause().stop().destroy();
    }

    @Test
    public void paymentScreenListsStorePricesAndOnlyABackendVerifiedPurchaseUnlocks() throws Exception {
        AppStarted.logInNewUser("pay");
        // setup() takes the activity from creation through to resumed and visible.
        controller = Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup();
        CydelixMobileAndroidActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the activity's menu handling with that item, as a tap would.
        shadowOf(activity).clickMenuItem(R.id.action_unlock);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.buttonContainer);
        // Waits for the first row instead of checking at once; the exact count of four is asserted
        // only afterwards.
        await(() -> rows.getChildCount() > 0);
        assertEquals(4, rows.getChildCount());
        TextView monthly = (TextView) rows.getChildAt(0).findViewById(R.id.payment_screen_pricingLabel);
        // The label text is the assertion message, so a failure shows the price that was found.
        // The en-rGB qualifier from @Config sets the device configuration.
        assertTrue(monthly.getText().toString(), monthly.getText().toString().contains("4,99 €"));

        // The unpaid store ends the purchase cancelled: the prices come back and the helper is free.
        rows.getChildAt(0).findViewById(R.id.payment_screen_select_button).performClick();
        // The body becoming visible again marks the end of the cancelled purchase.
        await(() -> activity.findViewById(R.id.payment_screen_body).getVisibility() == View.VISIBLE);
        assertFalse(BillingServiceImpl.getBillingHelper().busy);

        // A bought subscription goes to the backend, which refuses what it cannot verify: the
        // download sheet follows, but the language stays locked.
        InAppBillingService.setPurchasesApproved(true);
        // With approval on, the store accepts this purchase. The outcome then rests on the
        // backend's verification.
        rows.getChildAt(1).findViewById(R.id.payment_screen_select_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TriggerDialog);
        assertFalse(BillingServiceImpl.getBillingHelper().busy);
        assertFalse(LoginManager.hasPremium());
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Allows at most 500 rounds of a 10 ms sleep followed by an idle. The final assert fails
        // the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
