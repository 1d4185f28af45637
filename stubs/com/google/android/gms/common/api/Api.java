/*
 * Stand-in for a Google Play services API that a client is built with (the type of
 * com.google.android.gms.plus.c_2.c).
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
