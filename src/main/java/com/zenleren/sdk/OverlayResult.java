package com.zenleren.sdk;

/**
 * How an in-app message is to be displayed, as the InAppServiceDelegate decides: AUTO shows it at
 * once, MANUAL leaves it to the app, DISCARDED drops it.
 */
public enum OverlayResult {
    AUTO,
    MANUAL,
    DISCARDED
}
