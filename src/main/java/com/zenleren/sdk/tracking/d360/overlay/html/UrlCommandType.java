package com.zenleren.sdk.tracking.d360.overlay.html;

/**
 * Commands of the d360:// links in an overlay: d360://action and d360://close.
 */
final class UrlCommandType {

    private UrlCommandType() {};

    static final int UNKNOWN = 0;
    static final int ACTION = 1;
    static final int CLOSE = 2;
}
