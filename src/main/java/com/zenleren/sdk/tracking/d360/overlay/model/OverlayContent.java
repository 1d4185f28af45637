package com.zenleren.sdk.tracking.d360.overlay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To make it extensible and generic, overlays can have varying content,
 * that such it may hold different types of content;
 * This class defines a common type that all other content model must implement
 */
public interface OverlayContent {

    /**
     * Serialised form that Overlay.toString writes under "d"; may throw JSONException.
     */
    JSONObject toJson() throws JSONException;

    /**
     * Indicates whether the resource is preloaded.
     */
    boolean isPreload();
}
