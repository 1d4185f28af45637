/*
 * Second step of setUp: a failed setup goes straight to the callback as false, while success
 * gathers every sku in SkuCatalog and starts the asynchronous inventory query whose result goes to
 * the InventoryQueryListener handed in at construction.
 */
package com.cydelix.mobile.android.en.billing.store;

import com.cydelix.mobile.android.en.billing.BillingCallback;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SetupFinishedListener implements OnSetupFinishedListener {
    final BillingServiceImpl manager;
    final BillingCallback listener;
    /**
     * Holds the inventory query listener from the constructor and is passed on to
     * queryInventoryAsync.
     */
    final OnQueryInventoryFinishedListener setupFinishedListener;


    /**
     * Instantiates a new setup finished listener.
     *
     * @param manager                 the manager
     * @param listener                the listener
     * @param inventoryQueryListener the query inventory listener
     */
    SetupFinishedListener(BillingServiceImpl manager, BillingCallback listener, OnQueryInventoryFinishedListener inventoryQueryListener) {
        this.manager = manager;
        this.listener = listener;
        this.setupFinishedListener = inventoryQueryListener;
    }

    @Override
    public void onSetupFinished(BillingResult result) {

        if (!result.isSuccess()) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        } else {
            // Collects all 56 skus, four per language; languages come in the outer HashMap's
            // unspecified order while each language's periods keep their 1, 3, 6, 12 order.
            final List<String> productIDs = new ArrayList<>();
            for (Map<Integer, String> item : SkuCatalog.catalog.values()) {
                for (String sku : item.values()) {
                    productIDs.add(sku);
                }
            }
            try {
                BillingServiceImpl.billingHelper.queryInventoryAsync(true, null, productIDs, setupFinishedListener);
            }catch (Exception e){
                ErrorReporter.report(e);
            }
        }
    }
}
