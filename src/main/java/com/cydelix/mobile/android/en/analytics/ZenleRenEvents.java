package com.cydelix.mobile.android.en.analytics;

import java.util.HashMap;

/**
 * Responsible to send events to {@link com.zenleren.sdk.EventService}.
 */
public final class ZenleRenEvents {

    /**
     * Notify 360 Dialog when the app is installed.
     *
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackInstall(BasePayload basePayload) {
        // A new EventService is built for every event; nothing is cached between calls.
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logCustomEvent("app:install", buildPayload(basePayload));
    }

    /**
     * Notify 360 Dialog when the app is started.
     *
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackStart(BasePayload basePayload) {
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logCustomEvent("app:start", buildPayload(basePayload));
    }

    /**
     * Notify 360 Dialog when a registration modal is shown.
     *
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackRegistrationShown(BasePayload basePayload) {
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logCustomEvent("mobile:registration:shown", buildPayload(basePayload));
    }

    /**
     * Notify 360 Dialog when a login has successful been done.
     *
     * @param provider One of {@link Provider}
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackLoginSuccess(int provider, BasePayload basePayload) {
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        // Login and registration use the service's own methods, not logCustomEvent with a name. An
        // unknown provider reaches them as a null name.
        service.logUserLogin(providerName(provider), buildPayload(basePayload));
    }

    /**
     * Notify 360 Dialog when a registration has successful been done.
     *
     * @param provider One of {@link Provider}
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackRegistrationSuccess(int provider, BasePayload basePayload) {
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logUserRegister(providerName(provider), buildPayload(basePayload));
    }

    /**
     * Notify 360 Dialog when a purchase has successful been done.
     *
     * @param amount The purchase amount
     * @param currency The currency code
     * @param quantity The number of subscriptions bought
     * @param period The subscription period
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackPurchase(float amount, String currency, int quantity, String period, BasePayload basePayload) {
        // Only period is added as an extra attribute. Amount, currency and quantity go through the
        // method's own parameters.
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("period", period);
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logPurchase(amount, currency, quantity, addPayloadFields(attributes, basePayload));
    }

    /**
     * Notify 360 Dialog when a lesson has started.
     *
     * @param courseUuid The course UUID
     * @param lessonUuid The lesson UUID
     * @param lessonTitle The lesson title
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackLessonStarted(String courseUuid, String lessonUuid, String lessonTitle, BasePayload basePayload) {
        // Lesson start and end send the same three keys, so both events carry matching course_uuid
        // and lesson_uuid.
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("course_uuid", courseUuid);
        attributes.put("lesson_uuid", lessonUuid);
        attributes.put("lesson_title", lessonTitle);
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logCustomEvent("mobile:lesson_session:started", addPayloadFields(attributes, basePayload));
    }

    /**
     * Notify 360 Dialog when a lesson has finished.
     *
     * @param courseUuid The course UUID
     * @param lessonUuid The lesson UUID
     * @param lessonTitle The lesson title
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackLessonEnded(String courseUuid, String lessonUuid, String lessonTitle, BasePayload basePayload) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("course_uuid", courseUuid);
        attributes.put("lesson_uuid", lessonUuid);
        attributes.put("lesson_title", lessonTitle);
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logCustomEvent("mobile:lesson_session:ended:finish", addPayloadFields(attributes, basePayload));
    }

    /**
     * Notify 360 Dialog when a demo has started.
     *
     * @param level One of {@link ProficiencyLevel}
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackDemoLessonStarted(ProficiencyLevel level, BasePayload basePayload) {
        HashMap<String, Object> attributes = new HashMap<>();
        // toString() gives the enum constant name, e.g. "BEGINNER". A null level throws
        // NullPointerException here, before anything is sent.
        attributes.put("proficiency_level", level.toString());
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logCustomEvent("mobile:demo_lesson:started:start", addPayloadFields(attributes, basePayload));
    }

    /**
     * Notify 360 Dialog when onboarding has started.
     *
     * @param basePayload The 360 Dialog payload; must not be null
     */
    static void trackOnboardingStarted(BasePayload basePayload) {
        com.zenleren.sdk.EventService service = new com.zenleren.sdk.EventService();
        service.logCustomEvent("mobile:onboarding:started", buildPayload(basePayload));
    }

    /**
     * Build a 360 Dialog base object.
     *
     * @param basePayload The base payload
     * @return The 360 Dialog object
     */
    private static HashMap<String, Object> buildPayload(BasePayload basePayload) {
        // Each event starts from a fresh map, so no attributes carry over between events.
        return addPayloadFields(new HashMap<String, Object>(), basePayload);
    }

    /**
     * Helper to add custom parameters to 360 Dialog.
     *
     * @param attributes The 360 Dialog object
     * @param basePayload The custom parameters to add
     * @return The updated 360 Dialog object
     */
    private static HashMap<String, Object> addPayloadFields(HashMap<String, Object> attributes, BasePayload basePayload) {
        // Payload fields are put after the event's own attributes, so an event key with the same
        // name would be overwritten. Null values are kept, since HashMap accepts them, unlike
        // FacebookEvents.putIfPresent.
        attributes.put("locale", basePayload.getAppLocale());
        attributes.put("learn_language_alpha3", basePayload.getLearnLanguageAlpha3());
        attributes.put("custom_created_at", basePayload.getCreatedAt());
        attributes.put("meta_udid", basePayload.getMetaUdid());
        attributes.put("uuid", basePayload.getUdid());
        attributes.put("meta_user_agent", basePayload.getUserAgent());
        return attributes;
    }

    /** Helper to get the provider's name */
    private static String providerName(int provider) {
        // An unknown provider returns null. The same mapping is copied in AdjustEvents and
        // FacebookEvents; renaming one copy leaves the other services sending the old name.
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
