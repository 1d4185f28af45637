package com.cydelix.mobile.android.en.analytics;

/**
 * Tells the serializer how to write an {@link EventParam}.
 */
public final class ParamType {
    public static final int INTEGER = 0;
    public static final int STRING = 1;

    private ParamType() {
    }
}
