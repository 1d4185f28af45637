/*
 * Handles the inventory query started after setup: on success it publishes the inventory to
 * BillingServiceImpl, starts one background PurchaseRecordTask for each catalog sku that has a
 * purchase, and then reports true; on failure it reports false and leaves the stored inventory
 * unchanged.
 */
package com.cydelix.mobile.android.en.billing.store;

import com.cydelix.mobile.android.en.billing.BillingCallback;

import java.util.Map;

final class InventoryQueryListener implements OnQueryInventoryFinishedListener {
    final BillingServiceImpl manager;
    final BillingCallback listener;

    /**
     * Creates the inventory query listener.
     *
     * @param manager  the manager
     * @param listener the listener
     */
    InventoryQueryListener(BillingServiceImpl manager, BillingCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result,
                  Inventory inv) {

        if (result.isFailure()) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        } else {
            // Stored before the callback fires, so isReady and isOwned already see it when
            // onResult(true) runs.
            BillingServiceImpl.inventory = inv;

            // Only the 56 catalog skus are checked, so purchases of other skus are not recorded
            // here; each thread runs on its own and the callback below does not wait for them.
            for (Map<Integer, String> item : SkuCatalog.catalog.values()) {
                for (String sku : item.values()) {
                    Purchase purchase = inv.purchases.get(sku);
                    SkuDetails skuDetail = inv.getSkuDetails(sku);
                    if (purchase != null) {
                        // report each owned purchase to the backend
                        Thread thread = new Thread(new PurchaseRecordTask(this, purchase, skuDetail));
                        thread.start();
                    }
                }
            }
            if (listener != null) {
                listener.onResult(true);
            }
        }
    }
}
