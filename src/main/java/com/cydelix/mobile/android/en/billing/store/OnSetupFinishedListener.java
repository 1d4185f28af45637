/*
 * Callback that startSetup calls once, synchronously, with the setup outcome.
 */
package com.cydelix.mobile.android.en.billing.store;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
