/*
 * Stand-in for Facebook's callback manager implementation (com.facebook.internal.q). The login
 * stand-in answers at once instead of through a Facebook activity, so no activity result is ever
 * Facebook's: a() logs it and reports it as not handled.
 */
package com.facebook.internal;

import android.content.Intent;
import android.util.Log;

import com.facebook.n;

public final class q implements n {
    public q() {
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        Log.i("StandIn/FacebookLogin", "activity result " + requestCode + "/" + resultCode + " is not Facebook's");
        return false;
    }
}
