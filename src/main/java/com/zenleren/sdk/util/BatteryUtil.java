/*
 * Samples the sticky battery-changed broadcast once in the constructor and reports charging state
 * and charge fraction from that snapshot, so values do not change afterwards.
 */
package com.zenleren.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Locale;

public final class BatteryUtil {
    private Intent batteryIntent;

    public BatteryUtil(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and only returns the last sticky broadcast.
        this.batteryIntent = context.registerReceiver(null, ifilter);
    }

    public final int getBatteryStatus() {
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        return isCharging ? 1 : 0;
    }

    public final String getBatteryLevel() {
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Example: level 57 of scale 100 gives "0.570"; the US locale keeps the dot as decimal
        // separator.
        return String.format(Locale.US, "%.3f", ((double) level / scale));
    }
}
