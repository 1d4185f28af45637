/*
 * Stand-in for Facebook Login's login manager (com.facebook.login.ad): b() is the manager,
 * a(callbackManager, callback) registers the screen's callback, a(activity, permissions) logs in,
 * c() logs out. Facebook's sign-in is an outside service and is not rebuilt: a login signs in the
 * stand-in user at once, with the token "facebook-token-" + USER (see AccessToken), and reports
 * success to the registered callback on the main thread.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.n;
import com.facebook.t;

import java.util.List;

public final class ad {
    /** The Facebook user that the stand-in signs in. */
    public static final String USER = "facebook.user@facebook.example";
    private static final String TAG = "StandIn/FacebookLogin";
    private static final ad instance = new ad();

    private t callback;

    private ad() {
    }

    public static ad b() {
        return instance;
    }

    public void a(n callbackManager, t callback) {
        this.callback = callback;
    }

    public void a(Activity activity, List<String> permissions) {
        Log.i(TAG, "login " + USER + " with permissions " + permissions);
        final AccessToken token = new AccessToken("facebook-token-" + USER);
        AccessToken.setCurrent(token);
        final t receiver = callback;
        if (receiver != null) {
            new Handler(Looper.getMainLooper()).post(() -> receiver.a(token));
        }
    }

    /** Logs out. */
    public static void c() {
        Log.i(TAG, "logout");
        AccessToken.setCurrent(null);
    }
}
