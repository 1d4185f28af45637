package com.cydelix.mobile.android.en.daomodel;

import a.a.a.o;

/**
 * Ordinals 0 to 2 match the cursor offsets in TrainerItemToGroupDao and are one less than its bind
 * indexes.
 */
public class TrainerItemToGroupDao$Properties {
    public static final o id = new o(0, Long.class, "id", true, "_id");
    public static final o groupId = new o(1, Long.class, "groupId", false, "GROUP_ID");
    public static final o itemId = new o(2, Long.class, "itemId", false, "ITEM_ID");
}
