/*
 * Integer codes for stored content kinds, used by OverlayFiles to choose a directory.
 */
package com.zenleren.sdk.tracking.d360.storage;

public final class ContentType {

    private ContentType() {};

    public static final int OVERLAYS = 1;

    private static final int[] values = { OVERLAYS };

    /**
     * Returns a copy, so callers can't change the shared array.
     */
    public static int[] getValues() { return values.clone(); };
}
