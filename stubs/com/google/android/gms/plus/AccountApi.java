/*
 * Stand-in for the Google+ account API (the type of com.google.android.gms.plus.c_2.g):
 * b(client) is the signed-in account's name, a(client) clears the default account. Google sign-in
 * is not rebuilt: the stand-in's account is ACCOUNT.
 */
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.api.p;

public final class AccountApi {
    /** The Google account that the stand-in signs in. */
    public static final String ACCOUNT = "google.user@gmail.example";

    AccountApi() {
    }

    /** Clears the default account. */
    public void a(p client) {
        Log.i("StandIn/GoogleSignIn", "clear default account");
    }

    /** The account name. */
    public String b(p client) {
        return ACCOUNT;
    }
}
