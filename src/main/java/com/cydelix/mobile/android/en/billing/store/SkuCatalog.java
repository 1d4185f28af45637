/*
 * Static table of subscription skus, one inner map per language key with the period in months as
 * its key. SetupFinishedListener queries every sku in it, InventoryQueryListener checks each one
 * for an existing purchase, and BillingServiceImpl.isOwned looks up a language by its uppercased
 * id and tests the purchased skus against that language's values. The table is filled once, in the
 * static initializer, when the class loads.
 */
package com.cydelix.mobile.android.en.billing.store;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SkuCatalog {

    //key = language, value.key = subscription_range_in_months
    public static final Map<String, Map<Integer, String>> catalog = new HashMap<>();
    static {
        // The variable is reused, but each block assigns a new LinkedHashMap before filling it, so
        // every language gets its own map in insertion order 1, 3, 6, 12.
        Map<Integer, String> sub ;

        sub = new LinkedHashMap<>();
        // A sku is not built from its key: period 12 maps to a _1y suffix, so skus are obtained by
        // lookup, not by formatting the period.
        sub.put(1, "eng_1m");
        sub.put(3, "eng_3m");
        sub.put(6, "eng_6m");
        sub.put(12, "eng_1y");
        // Keys are uppercase because isOwned uppercases its argument before the lookup; a
        // lowercase key here would never be found.
        catalog.put("ENG", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "spa_1m");
        sub.put(3, "spa_3m");
        sub.put(6, "spa_6m");
        sub.put(12, "spa_1y");
        catalog.put("SPA", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "ita_1m");
        sub.put(3, "ita_3m");
        sub.put(6, "ita_6m");
        sub.put(12, "ita_1y");
        catalog.put("ITA", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "fra_1m");
        sub.put(3, "fra_3m");
        sub.put(6, "fra_6m");
        sub.put(12, "fra_1y");
        catalog.put("FRA", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "deu_1m");
        sub.put(3, "deu_3m");
        sub.put(6, "deu_6m");
        sub.put(12, "deu_1y");
        catalog.put("DEU", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "por_1m");
        sub.put(3, "por_3m");
        sub.put(6, "por_6m");
        sub.put(12, "por_1y");
        catalog.put("POR", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "swe_1m");
        sub.put(3, "swe_3m");
        sub.put(6, "swe_6m");
        sub.put(12, "swe_1y");
        catalog.put("SWE", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "tur_1m");
        sub.put(3, "tur_3m");
        sub.put(6, "tur_6m");
        sub.put(12, "tur_1y");
        catalog.put("TUR", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "nld_1m");
        sub.put(3, "nld_3m");
        sub.put(6, "nld_6m");
        sub.put(12, "nld_1y");
        catalog.put("NLD", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "ind_1m");
        sub.put(3, "ind_3m");
        sub.put(6, "ind_6m");
        sub.put(12, "ind_1y");
        catalog.put("IND", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "pol_1m");
        sub.put(3, "pol_3m");
        sub.put(6, "pol_6m");
        sub.put(12, "pol_1y");
        catalog.put("POL", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "dan_1m");
        sub.put(3, "dan__3m");
        sub.put(6, "dan__6m");
        sub.put(12, "dan_1y");
        catalog.put("DAN", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "nor_1m");
        sub.put(3, "nor_3m");
        sub.put(6, "nor_6m");
        sub.put(12, "nor_1y");
        catalog.put("NOR", sub);

        sub = new LinkedHashMap<>();
        sub.put(1, "rus_1m");
        sub.put(3, "rus_3m");
        sub.put(6, "rus_6m");
        // Fourteen languages of four skus each give the 56 skus sent in the inventory query.
        sub.put(12, "rus_1y");
        catalog.put("RUS", sub);
    }

}
