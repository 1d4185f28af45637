/*
 * Static helpers for the device, storage, network, store links and screen tracking, shared across
 * screens. Most methods read the static appContext, which has to be assigned before they are
 * called. getDeviceId, getGooglePlusAppId and getPublicKey keep their first result in static
 * fields and return it afterwards. Directory helpers return an app-specific external folder path
 * ending in a separator, or "" when that folder cannot be resolved. clearMediaCaches relies on
 * that "" to skip missing folders. trackScreenView updates stored preferences, the analytics
 * tracker and the currentView/previousView fields, and saves an event when the user leaves the
 * payment screen.
 */
package com.cydelix.mobile.android.screens;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.google.android.gms.analytics.h;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.util.CrashlyticsPrefs;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class DeviceUtilKt {
    public static Context appContext;
    public static Activity currentActivity;
    private static String deviceIdCache;
    private static String googlePlusAppId;
    private static String publicKeyCache;
    public static String defaultSource = "Google";
    public static String defaultMedium = "Google";
    public static String currentView = "";
    public static String previousView = "";

    // Hashes a build fingerprint, the Android ID and the Wi-Fi MAC address into an uppercase hex id.
    public static String getDeviceId() {
        String deviceId;
        // After the first success the cached id is returned without hashing again. A failure
        // returns null and leaves the cache empty, so the next call tries again.
        if (deviceIdCache != null) {
            deviceId = deviceIdCache;
        } else {
            // Adds one digit per Build field: the field's length modulo 10. For example, a BOARD
            // of 7 characters adds 7 and a MODEL of 12 adds 2, so the fixed prefix plus 13 digits
            // gives 15 characters.
            String buildFingerprint = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
            String androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
            WifiInfo connectionInfo = ((WifiManager) appContext.getSystemService("wifi")).getConnectionInfo();
            String macAddress = connectionInfo.getMacAddress();
            String string = buildFingerprint + androidId + macAddress;
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(string.getBytes(), 0, string.length());
                byte[] digest = instance.digest();
                String hex = new String();
                for (int i = 0; i < digest.length; ++i) {
                    final int signedByte = digest[i];
                    int unsignedByte;
                    // Moves Java's signed byte into 0..255, for example -1 becomes 255 and -128
                    // becomes 128.
                    if ((unsignedByte = signedByte) < 0) {
                        unsignedByte = signedByte + 256;
                    }
                    String prefix;
                    // Pads values up to 15 with a leading zero, for example 10 becomes "0a", so
                    // each byte gives two characters and the 16-byte MD5 digest gives 32.
                    if (unsignedByte <= 15) {
                        prefix = hex + "0";
                    } else {
                        prefix = hex;
                    }
                    hex = prefix + Integer.toHexString(unsignedByte);
                }
                deviceIdCache = hex.toUpperCase();
                return deviceIdCache;
            } catch (NoSuchAlgorithmException ex) {
                ErrorReporter.report(ex);
                return null;
            }
        }
        return deviceId;
    }

    public static String getImagesDirectory() {
        File file = appContext.getExternalFilesDir(".images");
        String path;
        if (file != null) {
            path = file.getAbsolutePath() + "/";
        } else {
            path = "";
        }
        return path;
    }

    public static String getSoundsDirectory() {
        File file = appContext.getExternalFilesDir(".sounds");
        String path;
        if (file != null) {
            path = file.getAbsolutePath() + "/";
        } else {
            path = "";
        }
        return path;
    }

    public static String getTmpDirectory() {
        File file = appContext.getExternalFilesDir(".tmp");
        String path;
        if (file != null) {
            path = file.getAbsolutePath() + "/";
        } else {
            path = "";
        }
        return path;
    }

    public static String getDatabaseDirectory(Context context) {
        // Asks for the path of a one-character database name and drops that last character. That
        // leaves the database directory with its trailing separator, for example ".../databases/l"
        // becomes ".../databases/".
        String absolutePath = context.getDatabasePath("l").getAbsolutePath();
        return absolutePath.substring(0, absolutePath.length() - 1);
    }

    public static String getDatabasesDirectory(Context context) {
        // Unlike the other directory helpers, this one uses the given context rather than
        // appContext.
        File file = context.getExternalFilesDir(".databases");
        String path;
        if (file != null) {
            path = file.getAbsolutePath() + "/";
        } else {
            path = "";
        }
        return path;
    }

    public static long getInternalFreeSpace() {
        return getAvailableBytes(Environment.getDataDirectory().getPath());
    }

    public static long getExternalFreeSpace() {
        return getAvailableBytes(Environment.getExternalStorageDirectory().getPath());
    }

    private static long getAvailableBytes(final String path) {
        StatFs statFs;
        statFs = new StatFs(path);
        // Before API 18 there is no getAvailableBytes, so free blocks are multiplied by the block
        // size. Because availableBlocks is a long, the product is computed as a long: 4096 ×
        // 1,000,000 = 4,096,000,000 does not overflow.
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getAvailableBytes();
        }
        long availableBlocks = statFs.getAvailableBlocks();
        return statFs.getBlockSize() * availableBlocks;
    }

    public static boolean isSdCardMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        new StringBuilder("sd card status: ").append(externalStorageState);
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, such as read-only,
        // returns false.
        return externalStorageState.equalsIgnoreCase("mounted");
    }

    public static boolean hasInternetConnection() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
        // With no connectivity service the method returns false.
        if (connectivityManager != null) {
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
            NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(9);
            NetworkInfo bluetoothInfo = connectivityManager.getNetworkInfo(7);
            boolean mobile;
            // A null NetworkInfo counts as not connected, and any one connected transport is
            // enough for a true result.
            if (mobileInfo != null && mobileInfo.isConnected()) {
                mobile = true;
            } else {
                mobile = false;
            }
            boolean wifi;
            if (wifiInfo != null && wifiInfo.isConnected()) {
                wifi = true;
            } else {
                wifi = false;
            }
            boolean ethernet;
            if (ethernetInfo != null && ethernetInfo.isConnected()) {
                ethernet = true;
            } else {
                ethernet = false;
            }
            boolean bluetooth;
            if (bluetoothInfo != null && bluetoothInfo.isConnected()) {
                bluetooth = true;
            } else {
                bluetooth = false;
            }
            new StringBuilder("has internet connection? mobile: ").append(mobile).append(" wifi: ").append(wifi).append(" ethernet: ").append(ethernet).append(" bluetooth: ").append(bluetooth);
            if (mobile || wifi || ethernet || bluetooth) {
                connected = true;
            }
        }
        return connected;
    }

    public static String getNetworkType(final Context context) {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // No active network, or an active one that is neither Wi-Fi (type 1) nor mobile (type 0),
        // reports "none".
        if (activeNetworkInfo == null) {
            return "none";
        }
        if (activeNetworkInfo.getType() == 1) {
            return "wifi";
        }
        if (activeNetworkInfo.getType() == 0) {
            return "wan";
        }
        return "none";
    }

    public static boolean hasMicrophone() {
        final boolean hasSystemFeature = appContext.getPackageManager().hasSystemFeature("android.hardware.microphone");
        new StringBuilder().append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" has ").append(hasSystemFeature ? "a" : "no").append(" built-in microphone");
        return hasSystemFeature;
    }

    public static boolean isStaffUser() {
        // True only when both the user name ends with the fixed domain suffix and the user is
        // verified.
        return UserPreferences.getInstance().getUserName().endsWith("@company.example") && UserPreferences.getInstance().isVerified();
    }

    public static boolean isNotSignedIn() {
        // Returns true exactly when the preferences are not set to the staging API.
        return !UserPreferences.getInstance().isUsingStagingApi();
    }

    public static boolean isNotTrialUser() {
        // Returns true exactly when the preferences are not set to staging tracking.
        return !UserPreferences.getInstance().isUsingStagingTracking();
    }

    public static String getGooglePlusAppId() {
        if (googlePlusAppId == null) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA, which fills metaData. If the package
                // lookup fails, the field stays null and the lookup runs again on the next call.
                googlePlusAppId = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128).metaData.getString("google_plus_app_id");
            } catch (PackageManager.NameNotFoundException ex) {
                ErrorReporter.report(ex);
            }
        }
        return googlePlusAppId;
    }

    public static String getPublicKey() {
        String publicKey;
        // The key is chosen by package-name suffix, checked in order, with the first match
        // winning. Any other suffix gets the last key. Whichever is chosen is cached for the rest
        // of the process.
        if (publicKeyCache != null) {
            publicKey = publicKeyCache;
        } else {
            final String packageName = appContext.getPackageName();
            new StringBuilder("packageName=").append(packageName);
            if (packageName.endsWith(".da")) {
                publicKeyCache = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgmETEB4STjwsZSF0hMaHZnlplcyBSQoAEcsAYqX0SrjnvAFnVT5kIH5ujzu7oteoGnmBH2AHdM4+Fpqp1p82KDcgeOdWq+jg8jlVTAIyvkgrCCtDxQXIemXfoLqVhZRIz94tzkPJ/r4eax1Ih5WveUmJMJ01P9AJ5QZserzGH7B3scdIzM8R6v4o9eYqSU+0tKhhe23MjI7eSCYBAuwwGuD1x0fscrIYOz5OHapEG1pXrGrh8XxBVGQDbkedKF5uX1WrIU556e9woYEe89qdjZKb5oOO4B2/GmrPiaaIh5hPoCR5Vgznb5Fxg5o809XamanFmA9hfTbLPv+FLlFxOQIDAQAB";
                return publicKeyCache;
            }
            if (packageName.endsWith(".eng")) {
                publicKeyCache = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArqKHyPieuRXANSCR6UFRySriPiSFYPhIoOMkKE8R9tD4iu4x2lSqZgFi66LEOVFITfX7MhQUlmlrNWKB3PKLHizlJma1xGDr/O0/JXYRqpsHjCbF0kLhbfE75RnKfhdCiS8YkM17dTBt8R9gwaEkTxJVjhp/jQB+tYFF7apUaPeQpGydD+tLVvpnaNxO0/bYK4g7DJRSiI87Zd6fjDzicK/vfuSyWPzjgTxD7MPZMv43orv3M1t+5ajvQQ7L+gzScT97IFMOEPjt1ep7FG/nLnl+W7neY7Z1QNJ8ZZ2jKtVZ4q1JD84SrP/uYshUmdl2SA6YLVzlodQBvzz3Gs59kwIDAQAB";
                return publicKeyCache;
            }
            if (packageName.endsWith(".no")) {
                publicKeyCache = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqUAYHZV6n0nTRMzYRWtOjUtg1kTWN0N5o0z/p8b5JQE6JLxH8TLLc/PxBF6ZS1YxizBTW+SSgx2DzZnLMbkdMvt0U464li/4nvKNJJ6QW47YBgJSRJ6UHySPIaN8owi7GNqAy6w8O9qPrxMIcrGMGgnt6I5mS+Q8Gp5MKFcecdqetKiKCZABd19xE9mF2H6uaKEErByRCMjWnVU9RDrPMLu9NYCbuZ8o9tRmWSb0tEZAr7FUo5gtBPW1WFAXB9AfpuTuhDAcVGPc3cujn4/DvvqwyTsMkMhYnNSWGTnAALJWoJGD/B9WvJLp9MnThEnW90veH0IG0n3F9ZwTbofGjQIDAQAB";
                return publicKeyCache;
            }
            if (packageName.endsWith(".ru")) {
                publicKeyCache = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnmRX7GBAex9byGeGBxJEOKAkAbiR8K99gPrLDbAkO4jTyVD9cyuQMxh5HsHgdGinEejGV5gmoI0ReGeuHvWHP5D4cioedy7TkqTWLFo1VRQuYaVZxEiahPkdYutiqJjVFLZlbyJH8c4z7SdV6ejuVyh3/2l090kjU+BkgXXnmgtVnkTOQehmm8CPRy8TtEVJb0WNpOCh4LwroBXkSRUbVYvrO8Ts2RD3hzYBfDgyiOeIFI7S5QKXL20XcW9qKU9dWsTA9KikI+VsccxoeSzEZ4YceEbrZXQqubnULMULZP3/HjjhkqmmQeljqREW1c3WzelaLfeig+MP85/cSCkmIwIDAQAB";
                return publicKeyCache;
            }
            publicKeyCache = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjLPPY27EQAJP+fp3THzms4W/jgO9rETmmE/NLY+UyW+SlbcwQRItagW0DNjSuR/DgjV1Cqf4Tc2+BCL3BEBpwJjxt17YHf955Bn4yGNEBN4Jmdt0t7h+0Y8ikbyk4vyvISmlK5LMrQJR4Ry2CSO+lOGJBBh3+4Ou1qEMvgs7+AI3Mmav725hFLBFuqMECMPMtr86iLU6vjI4L+f0RzWU7JDP6sxdYvJ0u0ukKoEvqYU9QaiHrPpFFInqaOUN+opgKvnrwk4lT40B7LBL1oKqsBcpRiLjBmYBWM2Sz3GA7rSAcYs/f9m0xS6GJiR3nXFONSR2mxW6h3MIxJph+TblbQIDAQAB";
            publicKey = publicKeyCache;
        }
        return publicKey;
    }

    public static void openStoreListing(final Context context, final String packageName) {
        if (AppInfo.getInstance().isAmazonBuild(context)) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("amzn://apps/android?p=" + packageName)));
                return;
            } catch (ActivityNotFoundException ex) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName)));
                return;
            }
        }
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void clearMediaCaches() {
        String imagesDirectory = getImagesDirectory();
        String soundsDirectory = getSoundsDirectory();
        // An empty path means the folder could not be resolved, so it is skipped.
        if (imagesDirectory.length() > 0) {
            deleteFilesIn(imagesDirectory);
        }
        if (soundsDirectory.length() > 0) {
            deleteFilesIn(soundsDirectory);
        }
    }

    private static void deleteFilesIn(final String path) {
        final File file = new File(path);
        // Deletes only the direct entries. A subfolder that still has contents cannot be deleted
        // by File.delete and is left in place, and failures do not stop the loop.
        if (file.isDirectory()) {
            final File[] listFiles = file.listFiles();
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File child = listFiles[i];
                if (!child.delete()) {
                    new StringBuilder("unable to delete file: ").append(child.getName());
                }
            }
        }
    }

    public static void trackScreenView(final String previousView) {
        final Context initialContext = DeviceUtilKt.appContext;
        Context context = initialContext;
        if (initialContext == null) {
            context = DeviceUtilKt.appContext;
        }
        Context prefsContext = context;
        if (context == null) {
            prefsContext = DeviceUtilKt.appContext;
        }
        // Reads the screen stored by the previous call, or "-" when none has been saved yet; mode
        // 0 is MODE_PRIVATE.
        final String lastView = prefsContext.getSharedPreferences("CrashlyticsValues", 0).getString("CurrentView", "-");
        com.b.a.a_2.d().c.a("CurrentView", previousView);
        com.b.a.a_2.d().c.a("PreviousView", lastView);
        // Shifts the stored pair so the next call sees this screen as the last one. For example,
        // tracking "A" then "B" leaves PreviousView "A" and CurrentView "B".
        CrashlyticsPrefs.saveValue("PreviousView", lastView, context);
        CrashlyticsPrefs.saveValue("CurrentView", previousView, context);
        CydelixApplication.tracker.a("&cd", previousView);
        CydelixApplication.tracker.a(new h().a());
        // The parameter is the screen now shown, and the in-memory fields shift the same way as
        // the stored ones.
        DeviceUtilKt.previousView = DeviceUtilKt.currentView;
        DeviceUtilKt.currentView = previousView;
        // Tracking the same screen twice in a row leaves both fields equal, so no event is saved.
        if (!DeviceUtilKt.previousView.equals(DeviceUtilKt.currentView)) {
            // The event fires only on leaving the payment screen for a different one, for example
            // when PaymentScreenActivity is followed by CydelixCourseListActivity.
            if (DeviceUtilKt.previousView.equals("PaymentScreenActivity")) {
                final HashMap<String, EventParam> hashMap = new HashMap<String, EventParam>();
                final StringParam referenceParam = new StringParam(LanguageManager.getReferenceLanguage().getApiCode());
                hashMap.put("reference_language_alpha3", referenceParam);
                final StringParam learnParam = new StringParam(LanguageManager.getLearningLanguage().getApiCode());
                hashMap.put("learn_language_alpha3", learnParam);
                final StringParam localeParam = new StringParam(LanguageManager.getReferenceLanguage().getLocale().toString());
                hashMap.put("locale", localeParam);
                final StringParam uuidParam = new StringParam(UserPreferences.getInstance().getCydelixUuid());
                hashMap.put("uuid", uuidParam);
                EventTracker.saveEvent("in_app_purchase:payment_view_left", hashMap);
            }
        }
    }
}
