/*
 * Wraps Android SharedPreferences for per-user settings, most of them in the private "userInfo"
 * file. Static getters read that file, and each setter opens it and commits its own write. The
 * static appContext must be assigned before any call. Several keys are scoped per language pair by
 * asking LanguageManager for the current reference and learning API codes. Package flags live in
 * separate files named after the user, and setUserName merges the anonymous "default" file into
 * the new user's file. setUserName, addPackageFlags and hasPremium are instance methods, reached
 * through the lazily created getInstance object.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.util.DateUtils;
import com.cydelix.mobile.android.en.util.HashUtils;

import java.util.Date;
import java.util.Map;

public final class UserPreferences {
    /**
     * Shared with LanguageManager, which reads and writes "userInfo" through it; every method here
     * dereferences it, so it must be set first.
     */
    public static Context appContext;
    private static UserPreferences instance;

    /**
     * Created on first call with no locking; the instance has no fields of its own, and all its
     * state is in preferences.
     */
    public static UserPreferences getInstance() {
        if (instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }


    /**
     * Keyed by reference then learning API code, as "LastSyncDate_<ref>_<learn>"; a pair that was
     * never synced yields the default epoch timestamp string.
     */
    public static String getLastSyncDate() {
        String language    = LanguageManager.getLearningLanguage().getApiCode()  ;
        String uilanguage  = LanguageManager.getReferenceLanguage().getApiCode() ;

        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getString("LastSyncDate_" + uilanguage + "_" + language, "1970-01-01 00:00:00");
    }

    /**
     * Unlike the per-pair sync dates, this uses one key for all language pairs.
     */
    public static void setLastProgressSyncDate(String lastSyncDate) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        Date convertedDate = DateUtils.parseDate(lastSyncDate);
        // stores one second past the given sync date
        String newLastSyncDate = DateUtils.formatDate(new Date(convertedDate.getTime() + 1000));
        ed.putString("LastProgressSyncDate", newLastSyncDate);
        ed.commit();
    }

    public static void resetLocalSyncDates() {
        // Every supported learning language is paired with every factory language except those
        // that match it by ISO prefix. For example, 2 learning and 5 reference languages with one
        // match each reset 8 keys. Each pair commits separately.
        for(Language learningLanguage: SupportedLanguage.getLanguages()) {
            for(Language referenceLanguage: LanguageFactory.getAll()) {
                if(learningLanguage.matchesIsoPrefix(referenceLanguage)) {
                    continue;
                }
                SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
                SharedPreferences.Editor ed = s.edit();
		        ed.putString("LastLocalSyncDate_" + referenceLanguage.getApiCode() + "_" + learningLanguage.getApiCode(), "1970-01-01 00:00:00");
		        ed.commit();
            }
        }
    }

    public static String getUserName() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getString("UserName", "");
    }

    /**
     * Whether or not a merge runs, the new name is always written to "userInfo" at the end.
     */
    public void setUserName(String userName) {
        // Only a change to a non-empty name OR-merges the "default" package-info bucket into the new
        // user's bucket, so flags recorded before a name was set carry over. The cast assumes
        // every value in that file is an int, which addPackageFlags keeps.
        if ((!getUserName().equalsIgnoreCase(userName)) && (!userName.equalsIgnoreCase(""))) {

            SharedPreferences oldPrefs = appContext.getSharedPreferences("default_package_info", 0);
            SharedPreferences newPrefs = appContext.getSharedPreferences(userName+"_package_info", 0);

            Map<String,?> keys = oldPrefs.getAll();
            SharedPreferences.Editor ed = newPrefs.edit();

            for(Map.Entry<String,?> entry : keys.entrySet()){
                // OR keeps bits already in the user's bucket: stored 5 (0b101) and default 3
                // (0b011) give 7 (0b111). The default bucket itself is left as it is.
                ed.putInt(entry.getKey(), newPrefs.getInt(entry.getKey(), 0) | ((Integer) entry.getValue()).intValue());
            }
            ed.commit();
        }

        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putString("UserName", userName);
        ed.commit();
    }

    public static String getUserNick() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getString("UserNick", "");
    }

    public static void setUserNick(String userNick) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putString("UserNick", userNick);
        ed.commit();
    }

    /**
     * Returns 0 when no id has been stored.
     */
    public static int getCydelixId() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getInt("CydelixId", 0);
    }

    public static void setCydelixId(int cydelixId) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putInt("CydelixId", cydelixId);
        ed.commit();
    }

    /**
     * Returns null, not an empty string, when unset.
     */
    public static String getCydelixUuid() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getString("CydelixUuid", null);
    }

    public static void setCydelixUuid(String cydelixUuid) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putString("CydelixUuid", cydelixUuid);
        ed.commit();
    }

    /**
     * Returns null when unset; LanguageManager.init relies on that null to fall back to the device
     * language.
     */
    public static String getReferenceLanguage() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getString("ReferenceLanguage", null);
    }

    /**
     * Flags only accumulate: the int stored under the package id's decimal key is ORed with
     * newFlags, so stored 4 with newFlags 1 gives 5. With no user name the "default" bucket is
     * used, which setUserName later merges.
     */
    public void addPackageFlags(int packageId, int newFlags) {
        String userName = getUserName();
        String bucket = userName;
        if (bucket.equalsIgnoreCase(""))
            bucket = "default";

        SharedPreferences s = appContext.getSharedPreferences(bucket+"_package_info", 0);
        SharedPreferences.Editor ed = s.edit();
        int afterNewFlags = s.getInt("" + packageId, 0) | newFlags;
        ed.putInt("" + packageId, afterNewFlags);
        ed.commit();
    }

    /**
     * Defaults to 40 when no gain has been stored.
     */
    public static int getAudioGain() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getInt("AudioGain", 40);
    }

    public static void setUserImageId(int userImagedId) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putInt("UserImageId", userImagedId);
        ed.commit();
    }

    public static boolean isVerified() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getBoolean("Verified", false);
    }

    public static void setVerified(boolean verified) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putBoolean("Verified", verified);
        ed.commit();
    }

    /**
     * Premium holds only when the stored "HasPremium<language>" hash equals, ignoring case,
     * HashUtils.hashPair of the current user name and language. A missing value on either side
     * means false, and the result depends on the current user name as well as the language.
     */
    public boolean hasPremium(String language) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        String userNameLangHash = HashUtils.hashPair(UserPreferences.getUserName(), language);
        String savedHasPremiumHash = s.getString("HasPremium" + language, null);
        if (userNameLangHash != null && savedHasPremiumHash != null) {
            return userNameLangHash.equalsIgnoreCase(savedHasPremiumHash);
        }
        return false;
    }

    public static void setPremiumValidUntil(String code, String validUntil) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putString("PremiumValidUntil" + code, validUntil);
        ed.commit();
    }

    public static void setMicEnabled(boolean enabled) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putBoolean("MicEnabled", enabled);
        ed.commit();
    }

    public static boolean isMicEnabled() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getBoolean("MicEnabled", false);
    }

    /**
     * Keys join the prefix and reference code with no separator, as
     * "LastActiveCourse<ref>_<learn>"; the id and the parent id go in one commit.
     */
    public static void setLastActiveCourse(Course course) {
        String language    = LanguageManager.getLearningLanguage().getApiCode()  ;
        String uilanguage  = LanguageManager.getReferenceLanguage().getApiCode() ;

        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putLong("LastActiveCourse" + uilanguage + "_" + language, course.getId());
        ed.putLong("LastActiveCourseParent" + uilanguage + "_" + language, course.getParentId());
        ed.commit();
    }

    /**
     * Returns an empty string, not null, when no token is stored.
     */
    public static String getAuthToken() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getString("AuthToken", "");
    }

    public static void setAuthToken(String authToken) {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor ed = s.edit();
        ed.putString("AuthToken", authToken);
        ed.commit();
    }

    /**
     * Sound feedback and local notifications default to on, while the flags below default to off.
     */
    public static boolean isSoundFeedbackEnabled() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getBoolean("SoundFeedbackEnabled", true);
    }

    public static boolean isLocalNotificationsEnabled() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getBoolean("LocalNotificationsEnabled", true);
    }

    /**
     * The key is stored as "didShowQuestionaire" and must keep that spelling so existing values
     * can still be read.
     */
    public static boolean isQuestionnaireShown() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getBoolean("didShowQuestionaire", false);
    }

    public static boolean isUsingStagingApi() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getBoolean("useStagingApi", false);
    }

    public static boolean isUsingStagingTracking() {
        SharedPreferences s = appContext.getSharedPreferences("userInfo", 0);
        return s.getBoolean("useStagingTracking", false);
    }

}
