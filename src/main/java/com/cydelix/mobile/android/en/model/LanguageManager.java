/*
 * Decides and persists the learning and reference languages, keeping them as static state. init
 * must run first: it stores the context, picks a reference language from the stored preference,
 * the device locale or en_US, and, when that reference clashes with the learning language by ISO
 * prefix, moves one of the two so they differ. Setters cache the value in a static field and
 * commit its ISO code to the "userInfo" preferences file through UserPreferences.appContext.
 * getReferenceLanguage reads back from that file, while getLearningLanguage tries its cache first.
 * The remaining helpers build display names, option lists and localized strings from whichever
 * languages are current.
 */
package com.cydelix.mobile.android.en.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.util.UnsupportedFeatureException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LanguageManager {

    /**
     * Cache that getLearningLanguage returns before it consults preferences; init clears it so a
     * fresh start reads the stored value.
     */
    private static Language learningLanguage;
    /**
     * Written by setReferenceLanguage and read by init's clash check; getReferenceLanguage ignores
     * it and reads the stored preference instead.
     */
    private static Language referenceLanguage;

    private static UserPreferences prefs;
    private static Context appContext;

    /**
     * Maps three-letter language codes to page URL strings, filled once when the class loads.
     */
    private static Map<String, String> appCenterUrls = new HashMap<String, String>();

    static {
        appCenterUrls.put("SPA", "https://www.facebook.com/appcenter/example_spanish");
        appCenterUrls.put("ENG", "https://www.facebook.com/appcenter/example_english");
        appCenterUrls.put("DEU", "https://www.facebook.com/appcenter/example_german");
        appCenterUrls.put("FRA", "https://www.facebook.com/appcenter/example_french");
        appCenterUrls.put("ITA", "https://www.facebook.com/appcenter/example_italian");
        appCenterUrls.put("POR", "https://www.facebook.com/appcenter/example_portuguese");
        appCenterUrls.put("SWE", "https://www.facebook.com/appcenter/example_swedish");
        appCenterUrls.put("POL", "https://www.facebook.com/appcenter/example_polish");
        appCenterUrls.put("NLD", "https://www.facebook.com/appcenter/example_dutch");
        appCenterUrls.put("IND", "https://www.facebook.com/appcenter/example_indonesian");
        appCenterUrls.put("TUR", "https://www.facebook.com/appcenter/example_turkish");
        appCenterUrls.put("DAN", "https://www.facebook.com/appcenter/example_danish");
        appCenterUrls.put("NOR", "https://www.facebook.com/appcenter/example_norwegian");
        appCenterUrls.put("RUS", "https://www.facebook.com/appcenter/example_russian");
    }

    /**
     * Must run before getLanguageName or the AppInfo fallback in getLearningLanguage, since both
     * use the context stored here.
     */
    public static void init(Context ctx, UserPreferences userPrefs) {
        learningLanguage = null;
        referenceLanguage = null;
        prefs = userPrefs;

        appContext = ctx;
        AppInfo.getInstance();

        Configuration config = ctx.getApplicationContext().getResources().getConfiguration();
        Locale deviceLocale = config.locale;
        String deviceLanguage = deviceLocale.getLanguage();

        // English is split by country: a GB device gives "en_GB", and any other English country,
        // including none, gives "en_US". Other languages keep just the bare language code.
        if (deviceLanguage.equalsIgnoreCase("en")) {
            String deviceCountry = deviceLocale.getCountry();
            deviceLanguage = (deviceCountry.equalsIgnoreCase("GB")) ? "en_GB" : "en_US";
        }

        // Precedence: an already stored reference language wins, then the device language if
        // LanguageFactory accepts it, then en_US. For example, a first run with no stored
        // preference on a device set to an unsupported language ends at en_US.
        Language referenceLanguage;
        if (UserPreferences.getReferenceLanguage() != null) {
            referenceLanguage = LanguageManager.getReferenceLanguage();
        } else if (isSupportedLanguage(deviceLanguage)) {
            referenceLanguage = LanguageFactory.forLocale(deviceLanguage);
        } else {
            referenceLanguage = LanguageFactory.forLocale("en_US");
        }
        // Stored now so the reference field is set before the ISO check below reads it.
        setReferenceLanguage(referenceLanguage);

        // The two languages must differ. Multi-language apps move the learning language (Spanish
        // for an English reference, otherwise English). Single-language apps keep the learning
        // language and move the reference instead (Spanish when learning English, otherwise
        // en_US).
        if (referenceLanguage.matchesIsoPrefix(getLearningLanguage())) {
            AppInfo.getInstance();
            if (AppInfo.isMultiLanguageApp(ctx)) {
                AppInfo.getInstance();
                if (!AppInfo.isMultiLanguageApp(ctx)) {
                    throw new UnsupportedOperationException("Setting learning language not allowed in single language app");
                }
                if (LanguageManager.referenceLanguage.getIsoCode().startsWith("en")) {
                    setLearningLanguage(SupportedLanguage.fromIsoCode("es"));
                } else {
                    setLearningLanguage(SupportedLanguage.fromIsoCode("en"));
                }
            } else {
                if (getLearningLanguage().getIsoCode().equalsIgnoreCase("en")) {
                    setReferenceLanguage(LanguageFactory.forLocale("es"));
                } else {
                    setReferenceLanguage(LanguageFactory.forLocale("en_US"));
                }
            }
        }

        new StringBuilder("device locale: ").append(deviceLanguage);
        new StringBuilder("learning language: ").append(LanguageManager.getLearningLanguage().getIsoCode());
        new StringBuilder("reference language: ").append(LanguageManager.getReferenceLanguage().getIsoCode());

        com.b.a.a_2.d().c.a("LLANG", LanguageManager.getLearningLanguage().getIsoCode());
        com.b.a.a_2.d().c.a("RLANG", LanguageManager.getReferenceLanguage().getIsoCode());
        // Premium is looked up by the learning language's API code, which hasPremium combines with
        // the stored user name.
        com.b.a.a_2.d().c.a("UserIsPremium", UserPreferences.getInstance().hasPremium(LanguageManager.getLearningLanguage().getApiCode()));
    }

    /**
     * Probes LanguageFactory: a locale it rejects with UnsupportedFeatureException counts as
     * unsupported, and any other exception propagates.
     */
    private static boolean isSupportedLanguage(String languageIso) {
        try {
            LanguageFactory.forLocale(languageIso);
            return true;
        } catch (UnsupportedFeatureException e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Builds a fresh list on each call, in LanguageFactory.getAll order.
     */
    public static List<Language> getReferenceLanguageOptions() {
        Language currentLearningLanguage = getLearningLanguage();
        List<Language> options = new ArrayList<Language>();
        // Drops every language that matchesIsoPrefix matches against the learning language, so the
        // options never include it.
        for (Language language : LanguageFactory.getAll()) {
            if (!currentLearningLanguage.matchesIsoPrefix(language)) {
                options.add(language);
            }
        }

        return options;
    }

    /**
     * Both English variants take their names from string resources. Every other language is named
     * by Locale.getDisplayName in the reference language's locale, so names appear in the
     * reference language's own words.
     */
    public static String getLanguageName(Language language) {
        if (language.getIsoCode().equals("en_US")) {
            return appContext.getResources().getString(R.string.language_name_QAE);
        } else if (language.getIsoCode().equals("en_GB")) {
            return appContext.getResources().getString(R.string.language_name_ENG);
        } else {
            return language.getLocale().getDisplayName(getReferenceLanguage().getLocale());
        }
    }

    /**
     * Caches the language and commits its ISO code, not its API code, under "LearningLanguage";
     * needs UserPreferences.appContext to be set.
     */
    public static void setLearningLanguage(Language language) {
        new StringBuilder("setLearningLanguage: ").append(language.getIsoCode());
        learningLanguage = language;

        String apicode = language.getIsoCode();
        SharedPreferences.Editor ed = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
        ed.putString("LearningLanguage", apicode);
        ed.commit();
    }

    /**
     * Private, so outside callers change the reference language only through init or
     * applyAppLanguage.
     */
    private static void setReferenceLanguage(Language language) {
        new StringBuilder("setReferenceLanguage: ").append(language.getIsoCode());
        referenceLanguage = language;

        String apiCode = language.getIsoCode();
        SharedPreferences.Editor ed = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
        ed.putString("ReferenceLanguage", apiCode);
        ed.commit();
    }

    /**
     * Reads the stored code on each call, and a bare "en" is read as "en_GB". Precondition: a
     * ReferenceLanguage entry must exist, which init writes before it reads the value back.
     */
    public static Language getReferenceLanguage() {
        String apiCode = UserPreferences.getReferenceLanguage();
        if (apiCode.compareTo("en") == 0) {
            apiCode = "en_GB";
        }
        return LanguageFactory.forLocale(apiCode);
    }

    /**
     * Persists the language as the reference, then points both the JVM default locale and the
     * activity's resource configuration at its locale, so resource lookups in that activity follow
     * it.
     */
    public static void applyAppLanguage(Activity activity, Language language) {
        setReferenceLanguage(language);
        AppInfo.getInstance();
        Locale locale = language.getLocale();
        Locale.setDefault(locale);
        Configuration config = activity.getResources().getConfiguration();
        config.locale = locale;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    /**
     * Lookup order: cached field, then the stored "LearningLanguage" code, then the language
     * AppInfo reports for the app. Only setLearningLanguage fills the cache, so until then the
     * fallbacks are re-read on every call.
     */
    public static Language getLearningLanguage() {
        if(learningLanguage != null) {
            return learningLanguage;
        }

        String langPref = UserPreferences.appContext.getSharedPreferences("userInfo", 0).getString("LearningLanguage", null);
        if(langPref != null) {
            return SupportedLanguage.fromIsoCode(langPref);
        } else {
            AppInfo.getInstance();
            return SupportedLanguage.fromIsoCode(AppInfo.getLearningLanguage(appContext));
        }
    }

    public static String getString(Context context, String id) {
        return getStringInLanguage(context, id, getLearningLanguage());
    }

    /**
     * Passes the language's API code, not its ISO code, to LanguageVariant.
     */
    public static String getStringInLanguage(Context context, String id, Language language) {
        return LanguageVariant.create(id, language.getApiCode(), context).getLocalizedText();
    }

    public static Locale getLearningLocale() {
        return getLearningLanguage().getLocale();
    }
}
