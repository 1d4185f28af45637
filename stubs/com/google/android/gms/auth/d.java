/*
 * Stand-in for Google's user-recoverable auth exception (com.google.android.gms.auth.d): b() is
 * the intent that lets the user recover.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class d extends a_2 {
    private final Intent intent;

    public d(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent b() {
        return intent;
    }
}
