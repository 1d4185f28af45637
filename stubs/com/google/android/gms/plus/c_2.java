/*
 * Stand-in for Google+ (com.google.android.gms.plus.c_2, the Plus entry): c is the API and d the
 * login scope a client is built with, g the account API.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class c_2 {
    public static final Api c = new Api("Plus.API");
    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final AccountApi g = new AccountApi();

    private c_2() {
    }
}
