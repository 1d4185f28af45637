/*
 * Stand-in for the Adjust SDK's deep-link entry (com.adjust.sdk.aa.a(Uri)), which the start page
 * calls with each opened cydelix:// link for attribution. It logs the link.
 */
package com.adjust.sdk;

import android.net.Uri;
import android.util.Log;

public final class aa {
    private aa() {
    }

    public static void a(Uri uri) {
        Log.i(AdjustInstance.TAG, "deep link " + uri);
    }
}
