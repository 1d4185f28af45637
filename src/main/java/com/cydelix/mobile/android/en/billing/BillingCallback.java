/*
 * Receives true when billing setup and inventory loading succeed, false on a reported failure.
 */
package com.cydelix.mobile.android.en.billing;

public interface BillingCallback {

    void onResult (boolean success);
}
