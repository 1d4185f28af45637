/*
 * Stand-in for Google's "Play services not available" auth exception
 * (com.google.android.gms.auth.c_2): a() is the connection status code.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class c_2 extends d {
    private final int connectionStatusCode;

    public c_2(String message, int connectionStatusCode, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int a() {
        return connectionStatusCode;
    }
}
