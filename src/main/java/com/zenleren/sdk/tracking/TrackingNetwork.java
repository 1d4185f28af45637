package com.zenleren.sdk.tracking;

import android.content.Context;

import com.zenleren.sdk.core.ServiceContainer;

/**
 * The class describes a tracking network.
 * To create your custom tracking network you need to extend this class.
 */
public abstract class TrackingNetwork {

    /**
     * Replaced by TrackingNetworkController.addNetwork with the config passed there.
     */
    private TrackingConfig config;
    /**
     * May be null. The controller then skips this network when dispatching events and suspends.
     */
    private TrackingListener listener;

    public TrackingNetwork(TrackingConfig config) {
        this.config = config;
    }

    /**
     * Gets tracking listener.
     *
     * @return The listener.
     */
    public final TrackingListener getListener() {
        return this.listener;
    }

    /**
     * Set tracking listener.
     *
     * @param listener The listener.
     *
     * @return Current instance of the tracking network.
     */
    public final TrackingNetwork setListener(TrackingListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Gets tracking config.
     *
     * @return Config object.
     */
    public final TrackingConfig getConfig() {
        return config;
    }

    /**
     * Set tracking config
     *
     * @param config Configuration object.
     *
     * @return Current instance of network object.
     */
    public final TrackingNetwork setConfig(TrackingConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Gets the name of this tracking network.
     *
     * @return The name of the network.
     */
    public abstract String getName();

    /**
     * Starts the network.
     *
     * @param context The context.
     * @param services The container of services.
     */
    public abstract void start(Context context, ServiceContainer services);

    /**
     * Stops the network.
     */
    public abstract void stop();

    /**
     * Resets the network.
     */
    public abstract void reset();
}
