package com.cydelix.mobile.android.en.analytics;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cydelix.mobile.android.id.R;

/**
 * Responsible to send events to {@link Adjust}.
 */
final class AdjustEvents {

    /**
     * Notify Adjust when the app is started or installed.
     *
     * @param context The app context
     * @param eventType One of {@link EventType#START} or {@link EventType#INSTALL}
     * @param basePayload The Adjust payload; must not be null
     */
    static void trackLaunch(Context context, int eventType, BasePayload basePayload) {
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.adjust_launch));
        // Any eventType other than INSTALL, including unknown values, is labelled "Start"; there
        // is no third label.
        adjustEvent.a("type", eventType == EventType.INSTALL ? "Install" : "Start");
        Adjust.trackEvent(addAdjustParams(adjustEvent, basePayload));
    }

    /**
     * Notify Adjust that some person has registered.
     *
     * @param context The app context
     * @param provider One of {@link Provider}
     * @param basePayload The Adjust payload; must not be null
     */
    static void trackRegistration(Context context, int provider, BasePayload basePayload) {
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.adjust_register));
        // An unrecognised provider leaves the name null, and it is passed on as is.
        String providerName = null;
        switch (provider){
            case Provider.CYDELIX:
                providerName = "Cydelix";
                break;
            case Provider.FACEBOOK:
                providerName = "Facebook";
                break;
            case Provider.GOOGLE_PLUS:
                providerName = "Google+";
                break;
        }
        adjustEvent.a("provider", providerName);
        Adjust.trackEvent(addAdjustParams(adjustEvent, basePayload));
    }

    /**
     * Notify Adjust that someone has bought a subscription.
     *
     * @param context The app context
     * @param currency The currency code
     * @param period The subscription period
     * @param basePayload The Adjust payload; must not be null
     */
    static void trackPurchase(Context context, String currency, String period, BasePayload basePayload) {
        // Adjust gets only currency and period here; the price goes only to the other services.
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.adjust_purchase));
        adjustEvent.a("currency", currency);
        adjustEvent.a("period", period);
        Adjust.trackEvent(addAdjustParams(adjustEvent, basePayload));
    }

    /**
     * Internal helper that adds custom parameters.
     *
     * @param adjustEvent The Adjust event object
     * @param basePayload The Adjust payload
     * @return The Adjust object with additional parameters
     */
    private static AdjustEvent addAdjustParams(AdjustEvent adjustEvent, BasePayload basePayload){
        // Shared fields go in after the event's own ones. The keys match the 360 Dialog payload,
        // and the reference language is left out. Nulls are not filtered out, unlike in
        // FacebookEvents.
        adjustEvent.a("locale", basePayload.getAppLocale());
        adjustEvent.a("learn_language_alpha3", basePayload.getLearnLanguageAlpha3());
        adjustEvent.a("custom_created_at", basePayload.getCreatedAt());
        adjustEvent.a("meta_udid", basePayload.getMetaUdid());
        adjustEvent.a("uuid", basePayload.getUdid());
        adjustEvent.a("meta_user_agent", basePayload.getUserAgent());
        return adjustEvent;
    }
}
