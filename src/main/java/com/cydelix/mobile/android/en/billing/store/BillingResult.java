package com.cydelix.mobile.android.en.billing.store;

/**
 * Outcome of a billing operation: the store's response code (0 = OK, 1 = user cancelled) or one of
 * BillingHelper's own negative codes, with a message.
 */
public final class BillingResult {
    final int response;
    final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (" + response + ")";
    }
}
