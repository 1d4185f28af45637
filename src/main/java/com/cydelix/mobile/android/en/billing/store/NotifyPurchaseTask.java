/*
 * Runs on the main thread, posted by PostPurchaseTask, and forwards to the purchase listener's
 * onPostPurchase when one was given.
 */
package com.cydelix.mobile.android.en.billing.store;

final class NotifyPurchaseTask implements Runnable{
    final PostPurchaseTask parent;

    NotifyPurchaseTask(PostPurchaseTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.parent.listener != null) {
            parent.parent.listener.onPostPurchase();
        }
    }
}
