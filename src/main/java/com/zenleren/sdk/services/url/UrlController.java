/*
 * Opens a URL in another activity through an ACTION_VIEW intent started from the stored context.
 * Only a non-null settings object that reports not ready blocks the open; with settings null, the
 * open is always attempted.
 */
package com.zenleren.sdk.services.url;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenleren.sdk.Readiness;
import com.zenleren.sdk.util.D360Logger;

public final class UrlController {
    private final Context context;
    private Readiness settings;

    public UrlController(Context context) {
        this.context = context;
    }

    public final void openUrl(String url) {
        if (this.settings != null && !this.settings.isReady()) {
            D360Logger.warning("[UrlController#openUrl()] The SDK doesn't open the URL: " + url);
        } else {
            D360Logger.info("[UrlController#openUrl()] The SDK opens the URL: " + url);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setFlags(268435456);

            try {
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                D360Logger.error("[UrlController#openUrl()] Couldn't open URL: " + e.getMessage());
                return;
            }
        }

    }
}
