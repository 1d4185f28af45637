/*
 * Keeps one go value, given at construction, in a final field after first passing it to e.a.
 */
package com.google.firebase.a;

import com.google.android.gms.common.internal.e;
import com.google.android.gms.internal.go;

public final class a_2 {
    private final go a;

    public a_2(go value) {
        e.a(value);
        this.a = value;
    }
}
