/*
 * Stand-in for Google Play services' API client (com.google.android.gms.common.api.p, the
 * GoogleApiClient that the screens build for Google+ sign-in): e() connects, g() disconnects,
 * i() tells whether it is connected, j() whether it is connecting. Google sign-in is an outside
 * service and is not rebuilt: the stand-in's account (plus.Account) is always there, so a connect
 * succeeds and calls the connection callbacks' a(Bundle) on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public final class p {
    static final String TAG = "StandIn/GoogleSignIn";

    private final List<r> connectionCallbacks;
    private final List<Api> apis;
    private boolean connecting;
    private boolean connected;

    p(List<r> connectionCallbacks, List<Api> apis) {
        this.connectionCallbacks = connectionCallbacks;
        this.apis = apis;
    }

    /** Connects. */
    public void e() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        Log.i(TAG, "connect " + apis);
        new Handler(Looper.getMainLooper()).post(() -> {
            connecting = false;
            connected = true;
            for (r callback : connectionCallbacks) {
                callback.a((android.os.Bundle) null);
            }
        });
    }

    /** Disconnects. */
    public void g() {
        Log.i(TAG, "disconnect");
        connecting = false;
        connected = false;
    }

    /** Whether the client is connected. */
    public boolean i() {
        return connected;
    }

    /** Whether the client is connecting. */
    public boolean j() {
        return connecting;
    }
}
