/*
 * Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms:play-services-base),
 * which is served only as an AAR. The push stand-ins in this folder play the part of Play services
 * here, so they are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
