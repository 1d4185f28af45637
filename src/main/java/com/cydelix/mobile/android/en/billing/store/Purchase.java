/*
 * Parses one purchase JSON string into its SKU, token and order id. optString gives an empty
 * string for a missing key, so only malformed JSON throws. BillingHelper uses the SKU as the key
 * of its inventory map.
 */
package com.cydelix.mobile.android.en.billing.store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bought item, read from the store's purchase JSON.
 */
public final class Purchase {
    final String sku;
    final String token;
    final String orderId;

    Purchase(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        sku = object.optString("productId");
        token = object.optString("purchaseToken");
        orderId = object.optString("orderId");
    }
}
