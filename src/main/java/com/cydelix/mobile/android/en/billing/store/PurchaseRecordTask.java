/*
 * Background job that InventoryQueryListener starts for each owned catalog purchase: it sends the
 * sku, token, order id and price to backend verification and resumes the login, notifying no
 * listener afterwards.
 */
package com.cydelix.mobile.android.en.billing.store;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.api.ApiCalls;
import com.cydelix.mobile.android.en.model.LoginManager;

final class PurchaseRecordTask implements Runnable {
    final InventoryQueryListener parent;
    final SkuDetails skuDetail;
    final Purchase purchase;

    PurchaseRecordTask(InventoryQueryListener parent, Purchase purchase, SkuDetails skuDetail) {
        this.parent = parent;
        this.purchase = purchase;
        this.skuDetail = skuDetail;
    }

    @Override
    public void run() {
        // Blocks only this worker thread, so the inventory callback is not held up by the network
        // call.
        ApiCalls.verifyGooglePlayPurchase(purchase.sku, purchase.token, purchase.orderId, skuDetail.price);
        LoginManager.resumeLogin(DeviceUtilKt.appContext);
    }
}
