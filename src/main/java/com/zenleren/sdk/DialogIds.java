package com.zenleren.sdk;

import com.cydelix.mobile.android.id.R;

/**
 * Ids of the overlay layout's WebView (primary) and ProgressBar (secondary), exposed as public
 * constants.
 */
public final class DialogIds {

    public static final int primaryId       = R.id.d360_overlay_webview;
    public static final int secondaryId     = R.id.d360_overlay_progress;
}
