/*
 * Wraps the store's billing service for one app context. startSetup connects, checks support for
 * in-app items and then subscriptions, and records the results in setupDone and
 * subscriptionsSupported. queryInventoryAsync and launchPurchaseFlow both use the service that
 * startSetup set, so setup has to come first; launchPurchaseFlow throws if it has not succeeded. A
 * purchase stores its request code and listener, asks the service for a purchase intent, and posts
 * handleActivityResult, which hands the outcome to that listener once and then clears it. busy is
 * set when a flow starts and is cleared only by endPurchase.
 */
package com.cydelix.mobile.android.en.billing.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * Talks to the store's in-app billing service: setup, inventory query and the purchase flow.
 * Listeners are called on the main thread. Purchases are verified by the backend
 * (PostPurchaseTask, PurchaseRecordTask), not here.
 */
public final class BillingHelper {
    static final int RESULT_OK = 0;
    /**
     * Code that startSetup reports when connect returns no service.
     */
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_BAD_RESPONSE = -1002;
    static final int RESULT_USER_CANCELLED = -1005;
    /**
     * Item type strings that are passed to isBillingSupported, getPurchases, getSkuDetails and
     * buy.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    private final Context context;
    /**
     * Every listener call that is posted goes through this handler, so the inventory and purchase
     * listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until startSetup runs. It stays set even when the support check fails afterwards.
     */
    private InAppBillingService service;
    /**
     * Becomes true only after the in-app support check returns RESULT_OK. launchPurchaseFlow
     * refuses to start while it is false.
     */
    private boolean setupDone;
    /** True from the start of a purchase flow until endPurchase. */
    boolean busy;
    /**
     * Decides whether queryInventoryAsync also reads subscriptions and whether launchPurchaseFlow
     * accepts the "subs" type. A failed subscription check leaves it false without failing setup.
     */
    boolean subscriptionsSupported;
    /**
     * Compared against the request code in handleActivityResult. Together with purchaseListener,
     * it identifies the purchase flow that is waiting for a result.
     */
    private int purchaseRequestCode;
    /**
     * Non-null only while a purchase waits for its result. handleActivityResult clears it before
     * calling the listener, so each purchase is reported once.
     */
    private OnPurchaseFinishedListener purchaseListener;

    /**
     * @param base64PublicKey the app's licence key in the store; the backend holds the purchase check
     */
    public BillingHelper(Activity activity, String base64PublicKey) {
        // Keeps the application context, so the helper holds no reference to the activity.
        this.context = activity.getApplicationContext();
    }

    /**
     * Runs synchronously on the calling thread, and the listener is called exactly once before the
     * method returns. For example, an in-app check that answers 3 ends with BillingResult(3,
     * "Error checking for billing support.") and leaves setupDone false.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        service = InAppBillingService.connect(context);
        if (service == null) {
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        int response = service.isBillingSupported(context.getPackageName(), ITEM_TYPE_INAPP);
        if (response != RESULT_OK) {
            listener.onSetupFinished(new BillingResult(response, "Error checking for billing support."));
            return;
        }
        // The subscription answer only sets the flag. Setup succeeds even when subscriptions are
        // unsupported.
        subscriptionsSupported = service.isBillingSupported(context.getPackageName(), ITEM_TYPE_SUBS) == RESULT_OK;
        setupDone = true;
        listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful."));
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /**
     * Queries the owned purchases and, when querySkuDetails is set, the details of the given SKUs, on
     * a worker thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final OnQueryInventoryFinishedListener listener) {
        // The store calls run on a new thread, and only the result is posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                BillingResult result;
                try {
                    // When querySkuDetails is false, queryItems receives null, so it reads owned
                    // purchases only and skips the details call.
                    queryItems(inventory, ITEM_TYPE_INAPP, querySkuDetails ? moreItemSkus : null);
                    if (subscriptionsSupported) {
                        queryItems(inventory, ITEM_TYPE_SUBS, querySkuDetails ? moreSubsSkus : null);
                    }
                    result = new BillingResult(RESULT_OK, "Inventory refresh successful.");
                } catch (JSONException e) {
                    result = new BillingResult(RESULT_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // The anonymous Runnable can only capture an effectively final variable, so result
                // is copied here.
                final BillingResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Purchases and details are keyed by SKU, so a later entry with the same SKU replaces the
     * earlier one. A null or empty sku list skips the getSkuDetails call.
     */
    private void queryItems(Inventory inventory, String itemType, List<String> skus) throws JSONException {
        for (String json : service.getPurchases(context.getPackageName(), itemType)) {
            Purchase purchase = new Purchase(json);
            inventory.purchases.put(purchase.sku, purchase);
        }
        if (skus != null && !skus.isEmpty()) {
            for (String json : service.getSkuDetails(context.getPackageName(), itemType, skus)) {
                SkuDetails details = new SkuDetails(json);
                inventory.skuDetails.put(details.sku, details);
            }
        }
    }

    /**
     * Starts buying sku. The outcome reaches listener through handleActivityResult with requestCode.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus,
                                   final int requestCode, OnPurchaseFinishedListener listener, String developerPayload)
            throws PurchaseFlowException {
        // Both checks run before any state changes, so a thrown PurchaseFlowException leaves the
        // previous request code, listener and busy flag untouched.
        if (!setupDone) {
            throw new PurchaseFlowException("Billing is not set up.");
        }
        if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            throw new PurchaseFlowException("Subscriptions are not available.");
        }
        // Stays true after the listener runs; handleActivityResult does not reset it.
        busy = true;
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // The store's purchase screen gives its answer as an activity result.
        final Intent data = service.buy(activity.getPackageName(), sku, itemType, developerPayload);
        // The call is posted, so the listener runs on the main thread after launchPurchaseFlow has
        // returned. It always passes RESULT_OK, so the cancel branch is reached only by a direct
        // call with RESULT_CANCELED.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, Activity.RESULT_OK, data);
            }
        });
    }

    /**
     * @return false when the result does not belong to a running purchase flow
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code that does not match, or a second result for the same flow after
        // purchaseListener was cleared, returns false and changes nothing.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        // An intent without a response code extra counts as OK.
        int response = data.getIntExtra(InAppBillingService.RESPONSE_CODE, RESULT_OK);
        // Cancellation is tested before the response code, so a cancelled result reports
        // RESULT_USER_CANCELLED whatever code the intent carries.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELLED, "User cancelled."), null);
        } else if (response != RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Purchase not completed."), null);
        } else {
            Purchase purchase;
            try {
                purchase = new Purchase(data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA));
            } catch (JSONException | NullPointerException e) {
                listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success."), purchase);
        }
        return true;
    }

    /**
     * Ends the purchase flow, so a new one can start.
     */
    public void endPurchase() {
        // Changes only busy; the request code and listener are left as handleActivityResult set
        // them.
        busy = false;
    }
}
