package com.cydelix.mobile.android.en.analytics;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.LogLevel;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.api.ApiRequest;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;
import com.facebook.appevents.AppEventsLogger;
import com.zenleren.gcmcompat.GcmTokenProvider;
import com.zenleren.sdk.ActivityLifecycleHandler;
import com.zenleren.sdk.Options;
import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.util.D360Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Public class for tracking events. */
public final class AnalyticsTracker {

    /** Internal Adjust singleton */
    private static AdjustInstance adjust;

    /**
     * Initialize required internal attributes and SDKs.
     *
     * @param context The app context
     */
    public static void initialize(Application context) {
        // Adjust setup
        String adjustKey = context.getString(R.string.adjust_key);
        // Sandbox with verbose logging is the default. Only when isNotTrialUser() returns true
        // does the config switch to production with error-only logging.
        String adjustEnvironment = AdjustConfig.ENVIRONMENT_SANDBOX;
        LogLevel adjustLogLevel = LogLevel.VERBOSE;
        if (DeviceUtilKt.isNotTrialUser()) {
            adjustEnvironment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            adjustLogLevel = LogLevel.ERROR;
        }
        AdjustConfig adjustConfig = new AdjustConfig(context, adjustKey, adjustEnvironment);
        adjustConfig.setLogLevel(adjustLogLevel);
        Adjust.getDefaultInstance().onCreate(adjustConfig);
        adjust = Adjust.getDefaultInstance();

        // 360 Dialog setup
        GcmTokenProvider tokenProvider = new GcmTokenProvider(context.getApplicationContext(), context.getString(R.string.gcm_defaultSenderId));
        Options options = new Options(context.getString(R.string.zenleren_api_ID), context.getString(R.string.zenleren_api_key));
        options.setListener(tokenProvider);

        SdkCore.getInstance();
        // A second initialize() call does not re-run init with the new options; it only logs an
        // error.
        if (!SdkCore.isInitialized()) {
            SdkCore.getInstance()
                    .setOptions(options)
                    .setContext(context)
                    .init();
        } else {
            D360Logger.error("[D360#init()] The SDK was already started. Ignoring method call.");
        }
        // This sits outside the init guard, so every call to initialize() registers one more
        // handler.
        context.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());

        // Facebook setup
        AppEventsLogger.activateApp(context);
    }

    /**
     * Send events to all services when app is launched.
     *
     * @param context The app context
     * @param launchEvent The event type
     * @see EventType
     */
    public static void trackAppLaunch(Context context, int launchEvent) {
        // One payload is shared by all services in this event, so they report the same
        // custom_created_at.
        BasePayload basePayload = createPayload();
        AdjustEvents.trackLaunch(context, launchEvent, basePayload);
        // Anything other than INSTALL, including unknown values, counts as a start, which matches
        // the "Start" label Adjust gets.
        switch (launchEvent) {
            case EventType.INSTALL:
                ZenleRenEvents.trackInstall(basePayload);
                FacebookEvents.trackAppInstall(context, basePayload);
                break;
            case EventType.START:
            default:
                ZenleRenEvents.trackStart(basePayload);
                FacebookEvents.trackAppStart(context, basePayload);
                break;
        }
    }

    /**
     * Send events to all services when a person registers through a specific provider.
     *
     * @param context The app context
     * @param provider One of {@link Provider}
     */
    public static void trackRegistration(Context context, int provider) {
        BasePayload basePayload = createPayload();

        AdjustEvents.trackRegistration(context, provider, basePayload);
        ZenleRenEvents.trackRegistrationSuccess(provider, basePayload);
        FacebookEvents.trackRegistrationSuccess(context, provider, basePayload);
    }

    /**
     * Send the purchase event for any reporter.
     *
     * @param context The app context
     * @param currency The currency code
     * @param period The subscription period
     * @param price The purchase price
     * @param plan The plan ID
     */
    public static void trackPurchase(Context context, String currency, String period, float price, String plan) {
        // Step 1: Creates the shared payload attributes
        BasePayload basePayload = createPayload();

        // Step 2: Sends all events to all services
        AdjustEvents.trackPurchase(context, currency, period, basePayload);
        // Quantity is fixed at 1 for every purchase event.
        ZenleRenEvents.trackPurchase(price, plan, 1, period, basePayload);
        FacebookEvents.trackPurchase(context, period, plan, price, basePayload);
    }

    /**
     * Send onboarding started event.
     */
    public static void startOnboarding(){
        ZenleRenEvents.trackOnboardingStarted(createPayload());
    }

    /**
     * Send registration shown event.
     */
    public static void showRegistration(){
        ZenleRenEvents.trackRegistrationShown(createPayload());
    }

    /**
     * Send login success event.
     *
     * @param context The app context
     * @param provider One of {@link Provider}
     */
    public static void trackLogin(Context context, int provider) {
        // Each service gets its own payload, so the two custom_created_at values can differ by a
        // second.
        ZenleRenEvents.trackLoginSuccess(provider, createPayload());
        FacebookEvents.trackLoginSuccess(context, provider, createPayload());
    }

    /**
     * Send lesson started event.
     *
     * @param courseUuid The course UUID
     * @param lessonUuid The lesson UUID
     * @param lessonTitle The lesson title
     */
    public static void trackLessonStarted(String courseUuid, String lessonUuid, String lessonTitle) {
        BasePayload basePayload = createPayload();
        ZenleRenEvents.trackLessonStarted(courseUuid, lessonUuid, lessonTitle, basePayload);
    }

    /**
     * Send lesson ended event.
     *
     * @param courseUuid The course UUID
     * @param lessonUuid The lesson UUID
     * @param lessonTitle The lesson title
     */
    public static void trackLessonEnded(String courseUuid, String lessonUuid, String lessonTitle) {
        ZenleRenEvents.trackLessonEnded(courseUuid, lessonUuid, lessonTitle, createPayload());
    }

    /**
     * Send demo started event.
     *
     * @param level One of {@link ProficiencyLevel}
     */
    public static void trackDemoLessonStarted(ProficiencyLevel level) {
        ZenleRenEvents.trackDemoLessonStarted(level, createPayload());
    }

    /**
     * Send demo ended event.
     *
     * @param context The app context
     */
    public static void trackDemoLessonEnded(Context context) {
        FacebookEvents.trackDemoLessonEnded(context, createPayload());
    }

    /** Create a payload object with fields common to all events */
    private static BasePayload createPayload() {
        BasePayload basePayload = new BasePayload();

        // SimpleDateFormat keeps state while formatting, so each payload gets its own instance.
        // Locale.US keeps digits ASCII whatever the device locale is. With UTC the Z pattern
        // always ends in "+0000", e.g. "T14:05:09+0000".
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        // deviceLocale and appLocale are both set from the reference language's locale, not the
        // device's, so they always match.
        basePayload.setCreatedAt(dateFormatUTC.format(new Date()))
                .setReferenceLanguageAlpha3(LanguageManager.getReferenceLanguage().getApiCode())
                .setLearnLanguageAlpha3(LanguageManager.getLearningLanguage().getApiCode())
                .setDeviceLocale(LanguageManager.getReferenceLanguage().getLocale().toString())
                .setAppLocale(LanguageManager.getReferenceLanguage().getLocale().toString())
                .setMetaUdid(DeviceUtilKt.getDeviceId())
                .setUdid(UserPreferences.getInstance().getCydelixUuid())
                .setUserAgent(ApiRequest.buildUserAgent());

        return basePayload;
    }


}
