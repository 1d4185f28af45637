/*
 * Checked exception for billing errors, with an optional message.
 */
package com.cydelix.mobile.android.en.billing.store;

public final class BillingException extends Exception {
    public BillingException() {};
    public BillingException(String message) {
        super(message);
    }
}
