/*
 * Stand-in for an internal Play services class under its shipped name, used by
 * com.google.firebase.a.a_2: a(Object) checks that a required value is not null.
 */
package com.google.android.gms.common.internal;

public final class e {

    private e() {
    }

    public static <T> T a(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
