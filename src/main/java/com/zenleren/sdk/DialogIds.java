package com.zenleren.sdk;

/**
 * Ids of the primary and secondary registration-dialog strings, exposed as public constants.
 */
public final class DialogIds {

    public static final int primaryId       = R.string.d360_fallbacks_registration_dialog_primary;
    public static final int secondaryId     = R.string.d360_fallbacks_registration_dialog_secondary;
}
