package com.cydelix.mobile.android.en.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.util.ErrorReporter;

/**
 * This class provides access to information about the current app that was extracted from the
 * manifest file.
 */
public final class AppInfo {

    /**
     * Created on first call by getInstance, which is not synchronized. All accessors below are
     * static and do not use the instance.
     */
    private static AppInfo instance;

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    /**
     * @return the version name of the current app as defined in the manifest or empty string
     * if the package cannot be found
     */
    public static String getVersionName() {
        // Reads through DeviceUtilKt.appContext rather than a parameter, so that context must be
        // set before this is called.
        String name = "";
        try {
            name = DeviceUtilKt.appContext.getPackageManager().getPackageInfo(DeviceUtilKt.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ErrorReporter.report(ex);
        }
        return name;
    }

    /**
     * @return the version code of the current app as defined in the manifest or 0
     * if the package cannot be found
     */
    public static int getVersionCode() {
        int code = 0;
        try {
            code = DeviceUtilKt.appContext.getPackageManager().getPackageInfo(DeviceUtilKt.appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ErrorReporter.report(ex);
        }
        return code;
    }

    /**
     * Returns whether it's a multi language app.
     *
     * @param context The context.
     * @return true if it's a multi language app.
     */
    public static boolean isMultiLanguageApp(Context context) {
        boolean multiLanguage = false;
        try {
            // GET_META_DATA is required, otherwise metaData is not filled in.
            final ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // A missing key yields false. Only NameNotFoundException is caught.
            multiLanguage = applicationInfo.metaData.getBoolean("is_multi_language_app");

        } catch (PackageManager.NameNotFoundException ex) {
            ErrorReporter.report(ex);
        }
        return multiLanguage;
    }

    /**
     * Returns the learning language.
     *
     * @param context The context.
     * @return the learning language.
     */
    public static String getLearningLanguage(Context context) {
        // "en" is kept only when the package lookup fails. If the lookup succeeds but the key is
        // absent, getString returns null and null is returned.
        String learningLanguage = "en";
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            learningLanguage = applicationInfo.metaData.getString("learning_language");

        } catch (PackageManager.NameNotFoundException ex) {
            ErrorReporter.report(ex);
        }
        return learningLanguage;
    }

    /**
     * Returns the database version.
     *
     * @param context The context.
     * @return the database version.
     */
    public static int getDatabaseVersion(Context context) {
        int version = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields 0, the same value as a failed lookup, so callers cannot tell
            // the two apart.
            version = applicationInfo.metaData.getInt("database_version");
        } catch (PackageManager.NameNotFoundException ex) {
            ErrorReporter.report(ex);
        }
        return version;
    }

    /**
     * Returns the user database version.
     *
     * @param context The context.
     * @return the user database version.
     */
    public static int getUserDatabaseVersion(Context context) {
        int version = 0;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // As with getDatabaseVersion, both a missing key and a failed lookup give 0.
            version = applicationInfo.metaData.getInt("user_database_version");
        } catch (PackageManager.NameNotFoundException ex) {
            ErrorReporter.report(ex);
        }
        return version;
    }

    /**
     * Returns whether it's an Amazon build.
     *
     * @param context The context.
     * @return true if it's an Amazon build.
     */
    public static boolean isAmazonBuild(Context context) {
        boolean amazon = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields false.
            amazon = applicationInfo.metaData.getBoolean("is_amazon_build");
        } catch (PackageManager.NameNotFoundException ex) {
            ErrorReporter.report(ex);
        }
        return amazon;
    }

}
