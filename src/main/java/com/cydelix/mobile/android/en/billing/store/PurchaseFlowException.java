package com.cydelix.mobile.android.en.billing.store;

/**
 * Thrown when a purchase flow cannot be started.
 */
public final class PurchaseFlowException extends Exception {
    public PurchaseFlowException(String message) {
        super(message);
    }
}
