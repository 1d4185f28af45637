package com.cydelix.mobile.android.en.billing.store;

public interface OnPurchaseFinishedListener {
    /**
     * @param purchase the bought item, null when the purchase failed or was cancelled
     */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
