/*
 * Receives the end of a purchase flow started by BillingServiceImpl.launchPurchase. A failed
 * result is logged as cancelled or failed, the helper's purchase is ended and onFailure is called.
 * Otherwise a non-null purchase is logged, sent to analytics with its price and verified by a
 * background PostPurchaseTask; after that a conversion is reported, the purchase is ended and
 * onSuccess is called whether or not a purchase object arrived.
 */
package com.cydelix.mobile.android.en.billing.store;

import android.app.Activity;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.billing.PurchaseListener;
import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.IntParam;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.util.NumberFormatter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.HashMap;
import java.util.Map;

final class PurchaseFinishedListener implements OnPurchaseFinishedListener {

    final BillingServiceImpl manager;
    final PurchaseListener listener;
    /**
     * Holds the period value that launchPurchase passes in; every event here logs it under
     * "period".
     */
    final int requestCode;
    final Activity activity;

    /**
     * On purchase finished listener and completion.
     *
     * @param manager the manager
     * @param listener the listener
     * @param activity the activity that started the purchase
     */
    PurchaseFinishedListener(BillingServiceImpl manager, int requestCode, PurchaseListener listener, Activity activity) {
        this.manager = manager;
        this.requestCode = requestCode;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (result.isFailure()) {

            // These two response codes are logged as a cancellation without error text; any other
            // failure also records result.message.
            if (result.response == 1 || result.response == -1005) {
                //cancelled
                Map<String, EventParam> params = new HashMap<>();
                params.put("period", new IntParam(requestCode));
                EventTracker.saveEvent("in_app_purchase:payment_cancelled", params);
            } else {
                //failure
                Map<String, EventParam> params = new HashMap<>();
                params.put("period", new IntParam(requestCode));
                params.put("error", new StringParam(result.message));
                EventTracker.saveEvent("in_app_purchase:failure", params);
            }
            // Called on this failure path as well as on the success path below, each time before
            // the listener hears the outcome.
            BillingServiceImpl.getBillingHelper().endPurchase();
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        if (purchase != null) {
            // Details come from the inventory loaded at setup; the price and micros used below are
            // read from them.
            SkuDetails skuDetail = BillingServiceImpl.inventory.getSkuDetails(purchase.sku);

            Map<String, EventParam> params = new HashMap<>();
            params.put("period", new IntParam(requestCode));
            EventTracker.saveEvent("in_app_purchase:success", params);

            NumberFormatter numFormatter = new NumberFormatter();
            String currencyCode;
            String country = DeviceUtilKt.appContext.getResources().getConfiguration().locale.toString();
            // The label is the formatter's affix joined to the device locale, e.g. affix X with
            // locale en_US gives X_en_US; an unparsable price gives N/A.
            if (numFormatter.parse(skuDetail.price)) {
                currencyCode = numFormatter.getAffix() + "_" + country;
            } else {
                currencyCode = "N/A";
            }

            float micro = Float.parseFloat(skuDetail.priceAmountMicros);
            // Micros are millionths of the currency unit, so 4990000 becomes 4.99.
            float value = micro/(1000*1000);
            AnalyticsTracker.trackPurchase(activity, currencyCode, String.valueOf(requestCode), value, skuDetail.priceCurrencyCode);

            // Verification runs off the calling thread, and its onPostPurchase notification
            // arrives through the main-thread handler, separately from the onSuccess call below.
            Thread thread = new Thread(new PostPurchaseTask(this, purchase, skuDetail));
            thread.start();

        }
      //google adwords conversion tracking
        AdWordsConversionReporter.reportWithConversionId(DeviceUtilKt.appContext.getApplicationContext(),
                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL",
                "50.000000", true);

        BillingServiceImpl.getBillingHelper().endPurchase();

        if (listener != null) {
            listener.onSuccess();
        }
    }
}
