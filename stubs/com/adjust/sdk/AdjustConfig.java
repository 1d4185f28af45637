/*
 * Stand-in for the Adjust SDK's configuration (com.adjust.sdk.AdjustConfig): app token,
 * environment and log level, as AnalyticsTracker sets them.
 */
package com.adjust.sdk;

import android.content.Context;

public final class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private final String environment;
    private LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public String toString() {
        return appToken + " (" + environment + ", " + logLevel + ")";
    }
}
