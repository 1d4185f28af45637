package com.cydelix.mobile.android.en.util;

/**
 * Thrown when a language or feature code is not in the app's tables.
 */
public final class UnsupportedFeatureException extends RuntimeException {
    public UnsupportedFeatureException(String code) {
        super(code);
    }
}
