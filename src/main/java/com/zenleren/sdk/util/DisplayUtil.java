/*
 * Reports screen dimensions as portrait width and height, taken from display metrics captured once
 * in the constructor.
 */
package com.zenleren.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtil {

    private Context context;
    private DisplayMetrics metrics;

    public DisplayUtil(Context context) {
        this.context = context;
        this.metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // From API 17 the real metrics include system decorations such as the navigation bar;
        // older versions report the app's usable area.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealMetrics(this.metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(this.metrics);
        }
    }

    public final int getWidth() {
        int width = this.metrics.widthPixels;
        // In landscape the two axes are swapped, so 1920x1080 metrics read in landscape give width
        // 1080 and height 1920.
        if (this.isLandscape()) {
            width = this.metrics.heightPixels;
        }
        return width;
    }

    public final int getHeight() {
        int height = this.metrics.heightPixels;
        if (this.isLandscape()) {
            height = this.metrics.widthPixels;
        }
        return height;
    }

    private boolean isLandscape() {
        Resources res = this.context.getResources();
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
