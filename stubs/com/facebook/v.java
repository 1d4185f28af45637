/*
 * Stand-in for the Facebook SDK's exception (com.facebook.v), handed to t.a(v) on a login failure.
 */
package com.facebook;

public class v extends RuntimeException {
    public v(String message) {
        super(message);
    }
}
