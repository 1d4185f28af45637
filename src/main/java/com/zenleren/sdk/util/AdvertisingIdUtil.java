/*
 * Reads the Google Play services advertising id and limit-ad-tracking flag through reflection, so
 * the code still runs when that library is absent from the app. Both public methods go through
 * invokeInfoMethod, which fetches a fresh info object from getInfoObject and invokes a no-argument
 * getter on it by name; any failure is logged at debug level and yields null. Nothing is cached,
 * so each call repeats the whole lookup.
 */
package com.zenleren.sdk.util;

import android.content.Context;

import java.lang.reflect.Method;

public final class AdvertisingIdUtil {

    public static String getAdvertisingId(Context context) {

        String adId = null;
        Object infoResult = invokeInfoMethod(context, "getId");
        if (infoResult instanceof String) {
            adId = (String)infoResult;
        }
        return adId;
    }

    public static Boolean isAdTrackingEnabled(Context context) {

        Boolean trackingEnabled = null;
        Object optInResult = invokeInfoMethod(context, "isLimitAdTrackingEnabled");
        if (optInResult instanceof Boolean) {
            // Inverts the flag: a limit-ad-tracking value of true gives false, and the result
            // stays null when the getter failed or returned a non-Boolean.
            trackingEnabled = !(Boolean)optInResult;
        }
        return trackingEnabled;
    }

    private static Object invokeInfoMethod(Context context, String methodName) {
        Object result = null;
        Object infoObj = getInfoObject(context);
        if (null != infoObj) {

            Class<?>[] argClasses  = {};
            try {
                Class<?> adInfoClass  = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

                if (null != adInfoClass) {
                    Method   methodClass = adInfoClass.getMethod(methodName, argClasses);

                    if (null != methodClass) {
                        result = methodClass.invoke(infoObj);
                    }
                }
            } catch (Exception e) {
                D360Logger.debug("[AdidInfo#invokeInfoMethod()] AdvertisingID wasn't found. Message: " + e.getMessage());
            }
        }

        return result;
    }

    private static Object getInfoObject(Context ctx) {

        Object result = null;
        Class<?>[] argClasses  = {Context.class};

        try {
            Class<?> adIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

            if (null != adIdClientClass) {

                Method methClass = adIdClientClass.getMethod("getAdvertisingIdInfo", argClasses);

                if (null != methClass) {
                    // getAdvertisingIdInfo is static, so the Class object passed as receiver is
                    // ignored by invoke.
                    result = methClass.invoke(adIdClientClass, ctx);
                }
            }
        } catch (Exception e) {
            D360Logger.debug("[AdidInfo#getInfoObject()] AdvertisingID wasn't found. Message: " + e.getMessage());
        }

        return result;
    }
}
