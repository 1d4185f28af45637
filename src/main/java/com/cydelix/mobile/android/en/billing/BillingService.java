/*
 * Store-billing contract; in the store implementation setUp must run before launchPurchase and
 * isOwned, which read the helper and inventory it loads.
 */
package com.cydelix.mobile.android.en.billing;

import android.app.Activity;

public interface BillingService {

    public void setUp(Activity activity, BillingCallback listener);
    public void launchPurchase(Activity activity, final int period, String sku, PurchaseListener listener);
    public boolean isReady();
    public String getPrice(String sku);
    public boolean isOwned(String sku);


}
