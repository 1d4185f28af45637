/*
 * Stand-in for Google's auth exception (com.google.android.gms.auth.a_2, GoogleAuthException).
 */
package com.google.android.gms.auth;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
