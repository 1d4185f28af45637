/*
 * Stand-in for Facebook Login's access token (com.facebook.AccessToken): a() is the current token,
 * b() its text. The login stand-in (com.facebook.login.ad) sets it. The text has the form
 * "facebook-token-<e-mail>", which the backend stand-in accepts as that e-mail's Facebook login.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** The current token, or null when nobody is logged in with Facebook. */
    public static AccessToken a() {
        return current;
    }

    /** The token text. */
    public String b() {
        return token;
    }

    /** Sets the current token; the login stand-in calls it. */
    public static void setCurrent(AccessToken token) {
        current = token;
    }
}
