/*
 * Stand-in for Google's auth token utility (com.google.android.gms.auth.b_2, GoogleAuthUtil):
 * a(context, account, scope) gives an OAuth token for the account. Google sign-in is not rebuilt:
 * the token is "google-token-<account>", which the backend stand-in accepts as that account's
 * Google login.
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public final class b_2 {
    private b_2() {
    }

    public static String a(Context context, String account, String scope) throws IOException, a_2 {
        Log.i("StandIn/GoogleSignIn", "token for " + account + ", scope " + scope);
        return "google-token-" + account;
    }
}
