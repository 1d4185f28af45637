package com.cydelix.mobile.android.en.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Responsible to send events to Facebook.
 */
final class FacebookEvents {

    /**
     * Notify Facebook when the app is installed.
     *
     * @param context The app context
     * @param basePayload The Facebook payload; must not be null
     */
    static void trackAppInstall(Context context, BasePayload basePayload) {
        logEvent(context, "app_install", addPayloadBundle(new Bundle(), basePayload));
    }

    /**
     * Notify Facebook when the app is started.
     *
     * @param context The app context
     * @param basePayload The Facebook payload; must not be null
     */
    static void trackAppStart(Context context, BasePayload basePayload) {
        logEvent(context, "app_start", addPayloadBundle(new Bundle(), basePayload));
    }

    /**
     * Notify Facebook when a demo has finished.
     *
     * @param context The app context
     * @param basePayload The Facebook payload; must not be null
     */
    static void trackDemoLessonEnded(Context context, BasePayload basePayload) {
        logEvent(context, "mobile_demo_lesson_ended_finish", addPayloadBundle(new Bundle(), basePayload));
    }

    /**
     * Notify Facebook when a login has successful been done.
     *
     * @param context The app context
     * @param provider One of {@link Provider}
     * @param basePayload The Facebook payload; must not be null
     */
    static void trackLoginSuccess(Context context, int provider, BasePayload basePayload) {
        Bundle bundle = new Bundle();
        // An unknown provider gives null. putString stores the key with a null value, because
        // putIfPresent is not used for this field.
        bundle.putString("method", providerName(provider));
        logEvent(context, "login_success", addPayloadBundle(bundle, basePayload));
    }

    /**
     * Notify Facebook when a registration has successful been done.
     *
     * @param context The app context
     * @param provider One of {@link Provider}
     * @param basePayload The Facebook payload; must not be null
     */
    static void trackRegistrationSuccess(Context context, int provider, BasePayload basePayload) {
        Bundle bundle = new Bundle();
        bundle.putString("method", providerName(provider));
        logEvent(context, "registration_success", addPayloadBundle(bundle, basePayload));
    }

    /**
     * Notify Facebook when a purchase has successful been done.
     *
     * @param context The app context
     * @param period The subscription period
     * @param currency The currency code
     * @param price The price in {@code currency}
     * @param basePayload The Facebook payload; must not be null
     */
    static void trackPurchase(Context context, String period, String currency, float price, BasePayload basePayload) {
        Bundle bundle = new Bundle();
        bundle.putString("period", period);
        bundle.putString("currency", currency);
        // The price is stored as a float; every other field in the bundle is a string.
        bundle.putFloat("price", price);
        logEvent(context, "in_app_purchase_success", addPayloadBundle(bundle, basePayload));
    }

    /**
     * Helper to push the event to Facebook.
     *
     * @param context The app context
     * @param name The event name to send
     * @param bundle The content of the event; normally obtained using {@link #addPayloadBundle(Bundle, BasePayload)}
     * @see AppEventsLogger#newLogger(Context)
     */
    private static void logEvent(Context context, String name, Bundle bundle) {
        // A new logger is built for each event from the given context.
        AppEventsLogger.newLogger(context).logEvent(name, bundle);
    }

    /**
     * Helper to convert all fields from {@code basePayload} to {@code bundle}.
     * <p>
     * Fields that are null or empty are skipped.
     * </p>
     *
     * @return A bundle with the content values taken from {@code basePayload}
     */
    private static Bundle addPayloadBundle(Bundle bundle, BasePayload basePayload){
        // Event keys are added first, so a payload key with the same name would overwrite them.
        // This is the only sender that includes reference_language_alpha3.
        putIfPresent(bundle, "locale", basePayload.getAppLocale());
        putIfPresent(bundle, "locale", basePayload.getAppLocale());
        putIfPresent(bundle, "learn_language_alpha3", basePayload.getLearnLanguageAlpha3());
        putIfPresent(bundle, "reference_language_alpha3", basePayload.getReferenceLanguageAlpha3());
        putIfPresent(bundle, "custom_created_at", basePayload.getCreatedAt());
        putIfPresent(bundle, "meta_udid", basePayload.getMetaUdid());
        putIfPresent(bundle, "uuid", basePayload.getUdid());
        putIfPresent(bundle, "meta_user_agent", basePayload.getUserAgent());
        return bundle;
    }

    /** Helper. Puts {@code value} with {@link Bundle#putString(String, String)} only if it is not null or empty */
    private static void putIfPresent(Bundle bundle, String key, String value) {
        // Empty strings are dropped as well as null, so a blank field leaves its key out instead
        // of sending "".
        if (value != null && !value.isEmpty()) {
            bundle.putString(key, value);
        }
    }

    /** Helper to get the provider's name */
    private static String providerName(int provider) {
        // An unknown provider returns null. It mirrors the copies in AdjustEvents and
        // ZenleRenEvents, so the names must be changed in all three places together.
        String name = null;
        switch (provider) {
            case Provider.CYDELIX:
                name = "Cydelix";
                break;
            case Provider.FACEBOOK:
                name = "Facebook";
                break;
            case Provider.GOOGLE_PLUS:
                name = "Google+";
                break;
        }
        return name;
    }
}
