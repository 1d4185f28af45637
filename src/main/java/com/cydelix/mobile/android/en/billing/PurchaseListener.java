/*
 * Purchase outcome hooks; onPostPurchase fires later, after backend verification succeeds.
 */
package com.cydelix.mobile.android.en.billing;

public interface PurchaseListener {

    void onSuccess();
    void onPostPurchase();
    void onFailure();
}
