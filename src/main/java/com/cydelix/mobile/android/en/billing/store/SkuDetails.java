package com.cydelix.mobile.android.en.billing.store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one SKU, read from the store's JSON.
 */
public final class SkuDetails {
    final String sku;
    /** Formatted price with currency, such as "4,99 €". */
    final String price;
    /** Price in millionths of the currency unit, as text. */
    final String priceAmountMicros;
    final String priceCurrencyCode;

    SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        sku = object.optString("productId");
        price = object.optString("price");
        priceAmountMicros = object.optString("price_amount_micros");
        priceCurrencyCode = object.optString("price_currency_code");
    }
}
