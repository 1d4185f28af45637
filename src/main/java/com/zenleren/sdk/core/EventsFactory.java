/*
 * Assembles the events controller from three services pulled from the core's container: tracking
 * networks, session, and the external user id provider. It then copies the SDK options timeout
 * into the controller's config. Each lookup builds its dependency on first use, so the tracking,
 * session and key-value storage services can come into being here.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.events.ExternalUserIdProvider;
import com.zenleren.sdk.services.session.SessionController;
import com.zenleren.sdk.tracking.TrackingNetworkController;

final class EventsFactory implements ServiceFactory
{
    final SdkCore core;

    EventsFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController)core.getService("TrackingNetworkController");
        SessionController sessionController = (SessionController)core.getService("SessionController");
        ExternalUserIdProvider properties = (ExternalUserIdProvider)core.getService("ExternalPropertiesController");
        EventsController eventsController = new EventsController(trackingNetworkController, sessionController, properties);
        // getOptions() is dereferenced directly, so options must be set before the first
        // EventsController lookup.
        eventsController.getConfig().setTimeout(core.getOptions().getTimeout());
        return eventsController;
    }
}
