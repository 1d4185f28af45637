/*
 * Carries the fields shared by every analytics event: AnalyticsTracker.createPayload fills a fresh
 * instance per event through chained setters that return this, and AdjustEvents, FacebookEvents
 * and ZenleRenEvents copy the getters' values into their event parameters. Setters accept null,
 * and only FacebookEvents skips null or empty values.
 */
package com.cydelix.mobile.android.en.analytics;

import java.io.Serializable;

/**
 * Simple model of all data that can be send to analytics reporter services.
 *
 * Use the getters to access the content and setters to modify it.
 */
final class BasePayload implements Serializable {
    private String deviceLocale;
    /**
     * Reference language API code; among the senders only FacebookEvents reads it.
     */
    private String referenceLanguageAlpha3;
    private String learnLanguageAlpha3;
    /**
     * createPayload formats this in UTC as yyyy-MM-dd'T'HH:mm:ssZ, so its offset prints as +0000.
     */
    private String createdAt;
    /**
     * Device id from DeviceUtilKt.getDeviceId, sent under the key meta_udid.
     */
    private String metaUdid;
    /**
     * Stored user UUID, sent under the key uuid.
     */
    private String udid;
    /**
     * createPayload fills this with the same reference-language locale string as deviceLocale.
     */
    private String appLocale;
    private String userAgent;

    BasePayload setDeviceLocale(String deviceLocale) {
        this.deviceLocale = deviceLocale;
        return this;
    }

    String getAppLocale() {
        return appLocale;
    }

    BasePayload setAppLocale(String appLocale) {
        this.appLocale = appLocale;
        return this;
    }

    String getReferenceLanguageAlpha3() {
        return referenceLanguageAlpha3;
    }

    BasePayload setReferenceLanguageAlpha3(String referenceLanguageAlpha3) {
        this.referenceLanguageAlpha3 = referenceLanguageAlpha3;
        return this;
    }

    String getLearnLanguageAlpha3() {
        return learnLanguageAlpha3;
    }

    BasePayload setLearnLanguageAlpha3(String learnLanguageAlpha3) {
        this.learnLanguageAlpha3 = learnLanguageAlpha3;
        return this;
    }

    String getCreatedAt() {
        return createdAt;
    }

    BasePayload setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    String getMetaUdid() {
        return metaUdid;
    }

    BasePayload setMetaUdid(String metaUdid) {
        this.metaUdid = metaUdid;
        return this;
    }

    String getUdid() {
        return udid;
    }

    BasePayload setUdid(String udid) {
        this.udid = udid;
        return this;
    }

    String getUserAgent() {
        return userAgent;
    }

    BasePayload setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order; a null field prints as 'null'.
        return "BasePayload{" +
                "deviceLocale='" + deviceLocale + '\'' +
                ", referenceLanguageAlpha3='" + referenceLanguageAlpha3 + '\'' +
                ", learnLanguageAlpha3='" + learnLanguageAlpha3 + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", metaUdid='" + metaUdid + '\'' +
                ", udid='" + udid + '\'' +
                ", appLocale='" + appLocale + '\'' +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }
}
