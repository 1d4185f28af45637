package com.cydelix.mobile.android.en.daomodel;

import a.a.a.o;

/**
 * Ordinals 0 to 6 must stay in step with the cursor offsets and bind indexes in ImageLicenseDao.
 */
public class ImageLicenseDao$Properties {
    public static final o id = new o(0, Long.class, "id", true, "_id");
    public static final o author = new o(1, String.class, "author", false, "AUTHOR");
    public static final o title = new o(2, String.class, "title", false, "TITLE");
    public static final o authorUrl = new o(3, String.class, "authorUrl", false, "AUTHOR_URL");
    public static final o source = new o(4, String.class, "source", false, "SOURCE");
    public static final o license = new o(5, String.class, "license", false, "LICENSE");
    public static final o licenseUrl = new o(6, String.class, "licenseUrl", false, "LICENSE_URL");
}
