/*
 * Background job started by PurchaseFinishedListener after a purchase: it sends the purchase to
 * the backend for verification, resumes the login, and then hands NotifyPurchaseTask to the main
 * thread.
 */
package com.cydelix.mobile.android.en.billing.store;

import android.os.Handler;
import android.os.Looper;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.api.ApiCalls;
import com.cydelix.mobile.android.en.model.LoginManager;

final class PostPurchaseTask implements Runnable {
    final PurchaseFinishedListener parent;
    final SkuDetails skuDetail;
    final Purchase purchase;

    PostPurchaseTask(PurchaseFinishedListener parent,
                              Purchase purchase, SkuDetails skuDetail) {
        this.parent = parent;
        this.purchase = purchase;
        this.skuDetail = skuDetail;
    }

    @Override
    public void run() {
        ApiCalls.verifyGooglePlayPurchase(purchase.sku, purchase.token, purchase.orderId, skuDetail.price);
        LoginManager.resumeLogin(DeviceUtilKt.appContext);

        // Binding the handler to the main looper makes onPostPurchase run on the UI thread, and
        // only after both blocking calls above have returned.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        NotifyPurchaseTask task = new NotifyPurchaseTask(this);
        mainHandler.post(task);
    }
}
