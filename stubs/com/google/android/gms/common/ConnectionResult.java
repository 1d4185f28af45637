/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base),
 * which is served only as an AAR: the result code that GoogleApiAvailability answers. The sign-in
 * screens also read a failed connect's result (a() can it be resolved, a(activity, code) resolve it,
 * c() the error code); the sign-in stand-in's connects do not fail, so none is ever made.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }

    public boolean a() {
        return false;
    }

    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    public int c() {
        return SUCCESS;
    }
}
