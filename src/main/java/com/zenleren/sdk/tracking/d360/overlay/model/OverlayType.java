package com.zenleren.sdk.tracking.d360.overlay.model;

/**
 * Type of the overlay content
 */
public enum OverlayType {

    /**
     * HTML content
     */
    HTML,

    /**
     * In case we cant figure out
     */
    UNKNOWN
}
