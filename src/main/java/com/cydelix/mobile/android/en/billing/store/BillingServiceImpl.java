/*
 * Singleton front end to store billing that keeps the helper and the loaded inventory in static
 * fields shared with the listeners of this package. setUp creates the helper and chains
 * SetupFinishedListener to an inventory query whose InventoryQueryListener fills the inventory and
 * answers the callback. launchPurchase hands a PurchaseFinishedListener to the helper's purchase
 * flow, while isReady, getPrice and isOwned read the stored inventory.
 */
package com.cydelix.mobile.android.en.billing.store;

import android.app.Activity;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.billing.BillingCallback;
import com.cydelix.mobile.android.en.billing.BillingService;
import com.cydelix.mobile.android.en.billing.PurchaseListener;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class BillingServiceImpl implements BillingService {

    private static BillingServiceImpl instance;
    /**
     * Replaced on every setUp call; SetupFinishedListener reads it directly and
     * PurchaseFinishedListener reads it through getBillingHelper.
     */
    static BillingHelper billingHelper;
    /**
     * Null until a successful inventory query stores it; a failed query leaves the previous value
     * in place.
     */
    static Inventory inventory;

    public static BillingServiceImpl getInstance() {
        if (instance == null) {
            instance = new BillingServiceImpl();
        }
        return instance;
    }

    @Override
    public void setUp(Activity activity, BillingCallback listener) {
        billingHelper = new BillingHelper(activity, DeviceUtilKt.getPublicKey());
        InventoryQueryListener inventoryQueryListener = new InventoryQueryListener(this, listener);
        // Only a successful setup makes SetupFinishedListener start the inventory query that
        // reaches inventoryQueryListener, and both steps report to the same callback.
        SetupFinishedListener setupFinishedListener = new SetupFinishedListener(this, listener, inventoryQueryListener);
        billingHelper.startSetup(setupFinishedListener);
    }

    @Override
    public void launchPurchase(Activity activity, final int period, String sku, PurchaseListener listener) {
        if (billingHelper.busy) {
            // A purchase is already in progress: the screen returns to its prices.
            listener.onFailure();
        } else {
            PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this, period, listener, activity);
            String payload = "a test payload";
            try {
                // The type "subs" makes this a subscription purchase; period goes only to the
                // listener, for event logging and analytics.
                billingHelper.launchPurchaseFlow(activity, sku, "subs", null, 10001, purchaseFinishedListener, payload);
            } catch (PurchaseFlowException e) {
                ErrorReporter.report(e);
                // A flow that cannot start reaches the caller as onFailure, the same as a busy
                // helper.
                listener.onFailure();
            }
        }
    }

    @Override
    public boolean isReady() {
        // Testing inventory first avoids touching billingHelper before setUp assigns it, since
        // inventory is only set after setup has succeeded.
        return (inventory != null && billingHelper.isSetupDone() && billingHelper.subscriptionsSupported);
    }

    @Override
    public String getPrice(String itemID) {
        // Gives an empty string both before the inventory loads and for skus the store returned no
        // details for.
        if (inventory != null && inventory.skuDetails.containsKey(itemID)) {
            return inventory.getSkuDetails(itemID).price;
        } else {
            return "";
        }
    }

    public static BillingHelper getBillingHelper() {
        return billingHelper;
    }

    @Override
    public boolean isOwned(String itemID) {
        if (inventory != null) {
            // Uppercasing lets "eng" find the ENG entry; owning any of its four skus, e.g. eng_3m,
            // makes isOwned("eng") true.
            Map<Integer, String> itemInfo = SkuCatalog.catalog.get(itemID.toUpperCase());
            // owned if any purchased sku belongs to this language's subscriptions
            Iterator<String> ownedSkus = new ArrayList<>(inventory.purchases.keySet()).iterator();
            while (ownedSkus.hasNext()) {
                if (itemInfo.containsValue(ownedSkus.next())) {
                    return true;
                }
            }
            return false;
        } else {
            // Unlike getPrice, an unloaded inventory throws instead of giving a default answer.
            throw new RuntimeException("inventory not initialized");
        }
    }
}
