package com.zenleren.sdk;

import com.zenleren.sdk.util.D360Logger;

/**
 * Settings for the SDK. Only appId and apiKey come in through the constructor.
 */
public final class Options {

    private String                appId;
    private String                apiKey;
    private LogLevel              logLevel;
    private Integer               maxRetries;
    private Callback              listener;
    /**
     * Timeout of a single network request, in seconds. The default is 10.
     */
    private int                   timeout = 10;
    private boolean               trackingEnabled = true;
    /**
     * Seconds between two polls of the stored events queue. The default is 5.
     */
    private int                   queueIntervalSeconds = 5;
    private boolean               newInstall = true;
    /**
     * Seconds in the background after which the session ends. The default is 30 minutes.
     */
    private Integer               sessionBackgroundTimeout = 1800;

    /**
     * Constructs the instance of the Options class.
     * Accepts mandatory items: appId and apiKey and logs an error when one of them is empty or null.
     * @param appId     Application ID
     * @param apiKey    Secret key
     */
    public Options(String appId, String apiKey){
        // Both keys are stored only when neither is null or empty. Otherwise both stay null and an
        // error is logged, with no exception thrown.
        if (appId != null && apiKey != null && appId.length() > 0 && apiKey.length() > 0) {
            this.appId = appId;
            this.apiKey = apiKey;
        } else {
            D360Logger.error("[D360Options] The appId and apiKey shouldn't be null nor empty!");
        }
        // The log level defaults to DEBUG whether or not the keys were accepted.
        this.logLevel = LogLevel.DEBUG;
    }

    /**
     * Returns the Application Id
     * @return Application Id
     */
    public final String getAppId()                              { return this.appId; }

    /**
     * Returns the Secret Key
     * @return Secret Key
     */
    public final String getApiKey()                             { return this.apiKey; }

    /**
     * Returns the Log Level
     * @return Log Level
     */
    public final LogLevel getLogLevel()                         { return this.logLevel; }

    /**
     * Returns the Maximum number of retries
     * @return Maximum number of retries
     */
    public final Integer getMaxRetries()                        { return this.maxRetries; }

    /**
     * Returns the session background timeout
     * @return Number of seconds in the background after which the session ends
     */
    public final Integer getSessionBackgroundTimeout()          { return this.sessionBackgroundTimeout; }

    /**
     * Returns the Listener object
     * @return Listener or null
     */
    public final Callback getListener()                         { return this.listener; }

    /**
     * Sets the Listener object
     * @param listener Listener with callbacks
     * @return This Options object
     */
    public final Options setListener(Callback listener)         { this.listener = listener; return this; }

    /**
     * Returns the network timeout
     * @return Number of seconds of single request network connection timeout
     */
    public final int getTimeout()                               { return this.timeout; }

    /**
     * Returns the flag indicating that tracking is enabled
     * @return value
     */
    public final boolean getTrackingEnabled()                   { return this.trackingEnabled; }

    /**
     * Returns the events queue polling interval
     * @return Number of seconds between two polls of the stored events
     */
    public final int getQueueIntervalSeconds()                  { return this.queueIntervalSeconds; }

    /**
     * Returns the flag indicating that the app is a new install
     * @return value
     */
    public final boolean isNewInstall()                         { return this.newInstall; }
}
