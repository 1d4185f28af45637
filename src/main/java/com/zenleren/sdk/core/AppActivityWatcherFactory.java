/*
 * Builds the app activity watcher and attaches three callbacks: a session listener wrapping the
 * session controller, a push callback, and an events callback wrapping the events controller. Both
 * controllers come from the core's service container, so calling create() can itself trigger their
 * construction.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.lifecycle.AppActivityEventsCallback;
import com.zenleren.sdk.services.lifecycle.AppActivityWatcher;
import com.zenleren.sdk.services.session.SessionListenerAdapter;
import com.zenleren.sdk.services.session.SessionController;
import com.zenleren.sdk.tracking.d360.push.PushAppActivityCallback;

final class AppActivityWatcherFactory implements ServiceFactory
{
    final SdkCore core;

    AppActivityWatcherFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        AppActivityWatcher appActivityWatcher = new AppActivityWatcher();
        // Looking up SessionController here creates it on first use, which in turn creates the
        // KeyValueStorage store it depends on.
        appActivityWatcher.addCallback(new SessionListenerAdapter((SessionController)core.getService("SessionController")));
        appActivityWatcher.addCallback(new PushAppActivityCallback());
        appActivityWatcher.addCallback(new AppActivityEventsCallback((EventsController)core.getService("EventsController")));
        return appActivityWatcher;
    }
}
