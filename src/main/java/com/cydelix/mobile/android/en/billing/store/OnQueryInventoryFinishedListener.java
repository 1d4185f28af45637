/*
 * Callback through which queryInventoryAsync delivers its result and inventory on the main thread.
 */
package com.cydelix.mobile.android.en.billing.store;

public interface OnQueryInventoryFinishedListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
