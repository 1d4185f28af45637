/*
 * Resolves the storage directory for a content kind inside the app's private files directory.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.content.Context;

import java.io.File;

public final class OverlayFiles {

    public static File getDirectory(Context context, int contentType) {
        switch (contentType) {
            case ContentType.OVERLAYS:
                return new File(context.getFilesDir(), "d360" + File.separator + "overlays");
            default:
                // Any code other than ContentType.OVERLAYS fails here instead of returning a path.
                throw new RuntimeException("Unknown ContentType");
        }
    }

}
