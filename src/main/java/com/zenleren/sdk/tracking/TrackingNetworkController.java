/*
 * Keeps tracking networks by name and passes each call on to all of them. Start, stop and reset go
 * to the networks themselves, while event dispatch and suspension go to each network's listener
 * and skip networks without one. The order across networks follows the HashMap and is not defined.
 */
package com.zenleren.sdk.tracking;

import android.content.Context;

import com.zenleren.sdk.core.ServiceContainer;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TrackingNetworkController {

    /**
     * Keyed by getName(), so adding a second network with the same name replaces the first.
     */
    private final Map<String, TrackingNetwork> networks;

    public TrackingNetworkController() {
        networks = new HashMap();
    }

    /**
     * Add network to tracking networks.
     *
     * @param network The network instance.
     * @param config  The config of the network.
     */
    public final void addNetwork(TrackingNetwork network, TrackingConfig config) {
        // A null network, or one with a null name, is logged and not added. A valid network gets
        // its config set before it is stored.
        if (network != null) {
            if (network.getName() != null) {
                network.setConfig(config);
                networks.put(network.getName(), network);
            } else {
                D360Logger.error("[TrackingNetworkController#addTrackingNetwork()] "
                        + "Trying add tracking network without name");
            }
        } else {
            D360Logger.error("[TrackingNetworkController#addTrackingNetwork()] "
                    + "Trying add null as tracking network");
        }
    }

    public final TrackingNetwork getNetwork(String networkId) {
        // Returns null for an unknown name.
        return networks.get(networkId);
    }

    public final void startNetworks(Context context, ServiceContainer services) {
        Iterator<Map.Entry<String, TrackingNetwork>> manager = networks.entrySet().iterator();

        while (manager.hasNext()) {
            Map.Entry<String, TrackingNetwork> next = manager.next();
            D360Logger.info("[TrackingNetworkController#initTrackingNetwork()] "
                    + "Starting the " + next.getKey() + " tracking network");
            // Every network gets the same context and service container.
            next.getValue().start(context, services);
        }
    }

    public final void stopNetworks() {
        Iterator<Map.Entry<String, TrackingNetwork>> manager = networks.entrySet().iterator();
        while (manager.hasNext()) {
            manager.next().getValue().stop();
        }
    }

    /**
     * Dispatches an event to the tracking networks.
     *
     * @param event The event object with all data.
     */
    public final void dispatchEvent(Event event) {
        Iterator<Map.Entry<String, TrackingNetwork>> manager = networks.entrySet().iterator();
        while (manager.hasNext()) {
            TrackingNetwork network = manager.next().getValue();
            // A network with no listener receives nothing here; the event goes to
            // listener.onEvent, not to the network itself.
            TrackingListener listener = network.getListener();
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Suspends the tracking networks.
     */
    public final void suspendNetworks() {
        Iterator<Map.Entry<String, TrackingNetwork>> manager = networks.entrySet().iterator();
        while (manager.hasNext()) {
            TrackingNetwork network = manager.next().getValue();
            TrackingListener listener = network.getListener();
            if (listener != null) {
                // Only the listener's onSuspend is called here; the network's own stop is called
                // by stopNetworks.
                listener.onSuspend();
            }
        }
    }

    public final void resetNetworks() {
        Iterator<Map.Entry<String, TrackingNetwork>> manager = networks.entrySet().iterator();
        while (manager.hasNext()) {
            // Unlike suspension, reset is called on each network directly, whether or not it has a
            // listener.
            manager.next().getValue().reset();
        }
    }
}
