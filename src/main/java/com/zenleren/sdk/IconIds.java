package com.zenleren.sdk;

import com.cydelix.mobile.android.id.R;

/**
 * Exposes the overlay activity's layout id as a public constant.
 */
public final class IconIds {

    public static final int iconId = R.layout.d360_overlay_activity;
}
