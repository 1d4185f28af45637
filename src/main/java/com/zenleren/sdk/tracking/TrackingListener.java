package com.zenleren.sdk.tracking;

import com.zenleren.sdk.tracking.event.Event;

/**
 * An interface of a listener of a tracking network.
 * The object which implemented this interface will be notified on major tracking events.
 */
public interface TrackingListener {
    /**
     * Called by TrackingNetworkController.suspendNetworks.
     */
    void onSuspend();

    void onResume();

    /**
     * The event was tracked by the tracking network or
     * dispatched to the tracking network.
     *
     * @param event The event.
     */
    void onEvent(Event event);
}
