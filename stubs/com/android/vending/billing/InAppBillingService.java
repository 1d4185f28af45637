package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the Google Play store's in-app billing service. It answers unpaid: billing is
 * supported, each asked SKU has a price (4,99 EUR a month of its period), nothing is owned, and a
 * purchase ends cancelled by the user. Only a test's call to setPurchasesApproved makes a purchase
 * go through; the bought item is then owned until that is switched off again.
 */
public final class InAppBillingService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String TAG = "InAppBillingService";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final InAppBillingService instance = new InAppBillingService();
    private static boolean purchasesApproved;
    private final List<JSONObject> owned = new ArrayList<>();

    public static InAppBillingService connect(Context context) {
        Log.i(TAG, "connect " + context.getPackageName());
        return instance;
    }

    /** For tests only. Switching it off also forgets the items bought meanwhile. */
    public static void setPurchasesApproved(boolean approved) {
        purchasesApproved = approved;
        if (!approved) {
            synchronized (instance) {
                instance.owned.clear();
            }
        }
    }

    public int isBillingSupported(String packageName, String itemType) {
        Log.i(TAG, "isBillingSupported " + packageName + " " + itemType);
        return RESULT_OK;
    }

    public List<String> getSkuDetails(String packageName, String itemType, List<String> skus) {
        Log.i(TAG, "getSkuDetails " + packageName + " " + itemType + " " + skus);
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            long micros = 4990000L * months(sku);
            details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + itemType + "\",\"price\":\""
                    + String.format(Locale.GERMANY, "%.2f €", micros / 1000000.0)
                    + "\",\"price_amount_micros\":\"" + micros + "\",\"price_currency_code\":\"EUR\"}");
        }
        return details;
    }

    public synchronized List<String> getPurchases(String packageName, String itemType) {
        Log.i(TAG, "getPurchases " + packageName + " " + itemType);
        List<String> purchases = new ArrayList<>();
        for (JSONObject purchase : owned) {
            if (itemType.equals(purchase.optString("itemType"))) {
                purchases.add(purchase.toString());
            }
        }
        return purchases;
    }

    /**
     * @return the result data that the store's purchase screen gives back
     */
    public synchronized Intent buy(String packageName, String sku, String itemType, String developerPayload) {
        Log.i(TAG, "buy " + packageName + " " + sku + " " + itemType + " " + developerPayload);
        Intent data = new Intent();
        if (!purchasesApproved) {
            data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            return data;
        }
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA.standin-" + (owned.size() + 1))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("itemType", itemType)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString());
            owned.add(purchase);
            data.putExtra(RESPONSE_CODE, RESULT_OK);
            data.putExtra(INAPP_PURCHASE_DATA, purchase.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /** Months of a SKU's period from its suffix: _1m, _3m, _6m, _1y. */
    private static int months(String sku) {
        String period = sku.substring(sku.lastIndexOf('_') + 1);
        int count = Integer.parseInt(period.substring(0, period.length() - 1));
        return period.endsWith("y") ? count * 12 : count;
    }
}
