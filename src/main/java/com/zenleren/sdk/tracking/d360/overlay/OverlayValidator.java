/*
 * Decides whether a received overlay can be shown. Only an HTML overlay whose content carries a
 * usable URL passes. Every other type, a null type or missing content gives false.
 */
package com.zenleren.sdk.tracking.d360.overlay;

import android.util.Patterns;

import com.zenleren.sdk.tracking.d360.overlay.model.HtmlContent;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayType;
import com.zenleren.sdk.util.D360Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A helper class which validates the received "In-App" message.
 */
public final class OverlayValidator {

    /**
     * Validate a given "In-App" message.
     *
     * @param overlay The "In-App" message Object
     *
     * @return `true` if the message is valid, `false` otherwise
     */
    public static boolean isValid(Overlay overlay) {

        boolean contentValid = false;

        if (overlay == null || overlay.getType() == null) {
            return false;
        }

        OverlayType type = overlay.getType();
        if (OverlayType.HTML == type) {
            // Assumes HTML overlays always carry HtmlContent; the cast would throw for any other
            // content class.
            HtmlContent content = (HtmlContent) overlay.getContent();
            if (content != null) {
                contentValid = isUrlValid(content.getUrl());
            }
        }

        return contentValid;
    }

    private static boolean isUrlValid(String url) {

        boolean valid = false;

        if (url != null && !url.isEmpty()) {
            // Both checks must pass. For example, "example.com" matches Patterns.WEB_URL, but the
            // URL constructor rejects it for having no protocol, so it is reported invalid.
            try {
                //noinspection unused
                URL newUrl = new URL(url);

                if (Patterns.WEB_URL.matcher(url).matches()) {
                    valid = true;
                } else {
                    D360Logger.error("[OverlayValidator#isUrlValid()] Invalid URL received.");
                }

            } catch (MalformedURLException e) {
                D360Logger.error("[OverlayValidator#isUrlValid()] Invalid URL received. " +
                        "Message: " + e.getMessage());
            }

        } else {
            D360Logger.error("[OverlayValidator#isUrlValid()] No URL received.");
        }

        return valid;
    }

}
