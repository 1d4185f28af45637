/*
 * Lists the login methods, each paired with a fixed integer code that getCode returns.
 */
package com.cydelix.mobile.android.screens;

public enum LoginType {
    NORMAL(0), 
    FACEBOOK(1), 
    GOOGLEPLUS(2);
    
    private final int code;
    
    private LoginType(final int code) {
        this.code = code;
    }
    
    public final int getCode() {
        return this.code;
    }
}
