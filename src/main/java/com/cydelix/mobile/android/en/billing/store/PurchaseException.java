/*
 * Checked exception wrapping a BillingResult built from a response code and message; that message
 * becomes the exception message, and an optional cause is kept.
 */
package com.cydelix.mobile.android.en.billing.store;

public final class PurchaseException extends Exception {
    BillingResult result;

    private PurchaseException(BillingResult result) {
        this(result, null);
    }

    public PurchaseException(int response, String message) {
        this(new BillingResult(response, message));
    }

    private PurchaseException(BillingResult result, Exception cause) {
        super(result.message, cause);
        this.result = result;
    }

    public PurchaseException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }
}
