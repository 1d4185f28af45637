package com.zenleren.sdk;

import android.support.v4.app.NotificationCompat;

/**
 * Single-method interface that hands out a notification builder through getAppBar.
 */
public interface AppBarProvider {
    NotificationCompat.Builder getAppBar();
}
