package com.zenleren.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    /**
     * @param context This is required in order to get access to ConnectivityManager
     * @return Whether a network is connected or connecting
     */
    public static boolean isConnected(Context context) {
        // A connection that is still being set up also counts as connected.
        return null != getActiveNetworkInfo(context) && getActiveNetworkInfo(context).isConnectedOrConnecting();
    }

    /**
     * @param context This is required in order to get access to ConnectivityManager
     * @return The type name of the available wifi or mobile network, or "Offline"
     */
    public static String getConnectionType(Context context) {

        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        if (null == networkInfo || !networkInfo.isConnectedOrConnecting()) {
            return "Offline";
        }

        // Only wifi and mobile return a type name. Any other connected type, such as ethernet, is
        // reported as "Offline".
        if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            return networkInfo.getTypeName();
        } else if (ConnectivityManager.TYPE_MOBILE == networkInfo.getType()) {
            return networkInfo.getTypeName();
        }

        return "Offline";
    }

    private static NetworkInfo getActiveNetworkInfo(Context ctx) {
        // Requires the ACCESS_NETWORK_STATE permission.
        return ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
