/*
 * Stand-in for a Google OAuth scope that a client asks for (the type of
 * com.google.android.gms.plus.c_2.d).
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
