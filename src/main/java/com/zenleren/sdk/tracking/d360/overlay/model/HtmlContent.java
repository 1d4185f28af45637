/*
 * Holds an HTML overlay's URL and preload flag, and writes them as the JSON object that Overlay
 * stores under "d".
 */
package com.zenleren.sdk.tracking.d360.overlay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTML content
 */
public final class HtmlContent implements OverlayContent {

    /**
     * HTML source
     */
    private String url;
    private boolean preload;

    /**
     * Returns this so a setPreload call can be chained, as Overlay.fromJsonString does.
     */
    public final HtmlContent setUrl(String url) {
        this.url = url;
        return this;
    }

    public final String getUrl() {
        return url;
    }

    public final void setPreload(boolean preload) {
        this.preload = preload;
    }

    @Override
    public final boolean isPreload() {
        return preload;
    }

    @Override
    public final String toString() {
        // Kept as the result if toJson throws, giving the default Object string.
        String str = super.toString();

        try {
            str = toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return str;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // These keys match the ones Overlay.fromJsonString reads.
        json.put("u", url);
        json.put("preload", preload);

        return json;
    }
}
