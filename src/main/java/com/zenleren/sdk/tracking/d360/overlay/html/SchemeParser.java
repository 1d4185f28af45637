/*
 * Turns a link from the overlay page into an OverlayUrl holding a command and, for action links,
 * an Action decoded from its actionJSON query parameter. A null link gives null, which the caller
 * treats as invalid.
 */
package com.zenleren.sdk.tracking.d360.overlay.html;

import android.net.Uri;

import com.zenleren.sdk.tracking.d360.action.Action;
import com.zenleren.sdk.util.D360Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Parses the URL schemes that has the format d360://
 */
final class SchemeParser {

    /**
     * Parses the url into an {@link OverlayUrl}.
     *
     * @param url the url to parse.
     */
    static OverlayUrl parse(String url) {
        OverlayUrl overlayUrl = null;
        if (url != null) {
            overlayUrl = new OverlayUrl(url);
            Uri uri = Uri.parse(url);
            D360Logger.debug("[SchemeParser#parseUrl()] url: " + uri);
            // The command comes only from the host: host action gives ACTION, host close gives
            // CLOSE, and any other host or no host stays UNKNOWN. OverlayUrl checks the scheme
            // separately.
            int commandType = UrlCommandType.UNKNOWN;
            if(uri != null && uri.getHost() != null) {
                if (uri.getHost().contentEquals("action")) {
                    commandType = UrlCommandType.ACTION;
                } else if (uri.getHost().contentEquals("close")) {
                    commandType = UrlCommandType.CLOSE;
                }
            }
            overlayUrl.setCommand(commandType);
            // A failed parse leaves the action null, which the client handles as an action without
            // payload.
            if (commandType == UrlCommandType.ACTION) {
                Action action = parseAction(uri);
                if (action != null) {
                    // Every parsed action is marked with the same fixed origin text.
                    action.setOrigin("origin overlay");
                    overlayUrl.setAction(action);
                }
            }
        } else {
            D360Logger.error("[SchemeParser#parseUrl()] Error: Url is null.");
        }
        return overlayUrl;
    }

    /**
     * Returns the Action described by the JSON in the 'actionJSON' query parameter.
     *
     * @param url The parsed Url.
     */
    private static Action parseAction(Uri url) {
        Action action = null;
        String uri = url.getQueryParameter("actionJSON");
        if (uri != null) {
            try {
                // A malformed percent escape makes URLDecoder throw IllegalArgumentException,
                // which is logged and leaves the action null.
                uri = URLDecoder.decode(uri, "UTF-8");
                if (uri != null) {
                    action = Action.fromString(uri);
                }
            } catch (UnsupportedEncodingException e) {
                D360Logger.error("[SchemeParser#getAction()] Message: " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                D360Logger.error("[SchemeParser#getAction()] Message: " + e.getMessage());
            }
        } else {
            D360Logger.error("[SchemeParser#getAction()] The query parameter 'actionJSON' wasn't found");
        }
        return action;
    }
}
