package com.zenleren.sdk;

import android.support.v7.app.av;

/**
 * Single-method interface that hands out an av instance through getAppBar.
 */
public interface AppBarProvider {
    av getAppBar();
}
