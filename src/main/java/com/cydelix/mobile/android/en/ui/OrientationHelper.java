package com.cydelix.mobile.android.en.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Class to control the locked orientation on phones and tablets.
 */
public final class OrientationHelper {

    /**
     * Determine if the device is a tablet or not
     * @param context the context to get the information from
     * @return true if the device is a tablet or false if it is not
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. Large and xlarge count as tablets, small and
        // normal as phones.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return true;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return true;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return false;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return false;
            default:
                // Any other size class counts as a tablet if it is at least large
                return context.getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
        }
    }

    /**
     * Lock the orientation on phones to be portrait or tablets to be landscape
     *
     * @param activity the Activity to lock the orientation for
     */
    public static void lockOrientation(Activity activity) {
        if(OrientationHelper.isTablet(activity)) {
            // USER_LANDSCAPE exists from API 18. Older versions use SENSOR_LANDSCAPE, which
            // follows the sensor regardless of the user's rotation setting.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Landscape that can still be rotated 180 degrees, following the user's rotation setting
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        else {
            // Phones are held in portrait on every API level.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
