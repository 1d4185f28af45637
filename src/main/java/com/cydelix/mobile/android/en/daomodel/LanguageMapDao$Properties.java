package com.cydelix.mobile.android.en.daomodel;

import a.a.a.o;

/**
 * Ordinals 0 to 8 here are the cursor offsets in LanguageMapDao.b and one less than its bind
 * indexes. Reorder both together.
 */
public class LanguageMapDao$Properties {
    public static final o id = new o(0, Long.class, "id", true, "_id");
    public static final o eng = new o(1, Integer.class, "eng", false, "ENG");
    public static final o qae = new o(2, Integer.class, "qae", false, "QAE");
    public static final o spa = new o(3, Integer.class, "spa", false, "SPA");
    public static final o fra = new o(4, Integer.class, "fra", false, "FRA");
    public static final o deu = new o(5, Integer.class, "deu", false, "DEU");
    public static final o ita = new o(6, Integer.class, "ita", false, "ITA");
    public static final o por = new o(7, Integer.class, "por", false, "POR");
    public static final o swe = new o(8, Integer.class, "swe", false, "SWE");
}
