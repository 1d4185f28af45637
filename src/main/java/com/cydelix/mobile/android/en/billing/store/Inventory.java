package com.cydelix.mobile.android.en.billing.store;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's answer to an inventory query: details of the asked SKUs and the owned purchases,
 * both keyed by SKU.
 */
public final class Inventory {
    final Map<String, SkuDetails> skuDetails = new HashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
