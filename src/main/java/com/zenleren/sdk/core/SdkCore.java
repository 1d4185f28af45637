/*
 * Singleton that wires up the SDK: callers set options and a context, then call init(). init()
 * registers lazy factories for each service in a ServiceContainer, forces creation of the events
 * and session controllers, hooks up a session-events receiver, and starts the tracking networks.
 * Services are later fetched by string name through getService(), which delegates to the
 * container. A shutdown broadcast or a direct shutdown() call clears the static flag, resets the
 * networks and drops the container, so getService() needs init() to run again first. The last
 * three accessors reach into the 360 Tracking network for its push, overlay and in-app
 * controllers.
 */
package com.zenleren.sdk.core;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.Options;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.session.SessionController;
import com.zenleren.sdk.services.session.SessionEventsReceiver;
import com.zenleren.sdk.tracking.TrackingNetworkController;
import com.zenleren.sdk.tracking.d360.D360Tracking;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.push.PushController;
import com.zenleren.sdk.util.D360Logger;

public final class SdkCore
{
    /**
     * Static, so it describes the one core instance; it is set only at the end of init() and
     * cleared first in shutdown().
     */
    private static boolean initialized = false;
    /**
     * Package-private so factories in this package can read options and context directly, as
     * TrackingNetworkFactory and DatabaseFactory do.
     */
    Options options;
    Context context;
    /**
     * Null until the first init() and again after shutdown().
     */
    private ServiceContainer container;
    private SdkCoreBroadcastReceiver shutdownReceiver;
    private SessionEventsReceiver sessionEventsReceiver;

    /**
     * Used only by SdkCoreHolder; the byte argument is ignored and just gives the holder a
     * non-private constructor to call.
     */
    SdkCore(byte ignored)
    {
        this();
    }

    private SdkCore() {}

    public static SdkCore getInstance()
    {
        // The holder class is initialized on first access, so the instance is created lazily and
        // once, under the JVM's class-initialization locking.
        return SdkCoreHolder.instance;
    }

    public final SdkCore setOptions(Options options)
    {
        this.options = options;
        return this;
    }

    public final Options getOptions()
    {
        return this.options;
    }

    public final SdkCore setContext(Context context)
    {
        D360Logger.debug("[SdkCore#setContext()] Context object: " + context);
        // Keeps the application context instead of the one passed in, so the singleton doesn't
        // hold on to an activity; a null argument throws here.
        this.context = context.getApplicationContext();
        return this;
    }

    public final Context getContext()
    {
        return this.context;
    }

    public final void init()
    {
        // init() carries on without options, but the session and events factories it triggers read
        // options, so setOptions() has to come first.
        if (options != null) {
            D360Logger.getInstance().setSeverity(options.getLogLevel());
        } else {
            D360Logger.error("[SdkCore#init()] Fatal: SDK options object NULL!");
        }
        // The shutdown receiver is registered at most once across repeated init() calls, and only
        // when a context exists.
        if ((context != null) && (shutdownReceiver == null))
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zenleren.sdk.core.SdkCore:shutdown");
            shutdownReceiver = new SdkCoreBroadcastReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(shutdownReceiver, filter);
        }
        D360Logger.info(new StringBuilder("[SdkCore#init()] Starting the 360dialog SDK v").append("3.2.3").toString());
        // On re-init the old container is reused: register() skips names whose factory is still
        // pending, but instantiated names had their factory removed, so they are registered again
        // and the next lookup builds a fresh instance.
        if (container == null) {
            container = new ServiceContainer();
        }
        container.register("KeyValueStorage", new KeyValueStorageFactory(this));
        container.register("v2SharedPreferences", new PreferencesFactory(this));
        container.register("DatabaseController", new DatabaseFactory(this));
        container.register("TrackingNetworkController", new TrackingNetworkFactory(this));
        container.register("SessionController", new SessionFactory(this));
        container.register("AppActivityWatcher", new AppActivityWatcherFactory(this));
        container.register("ExternalPropertiesController", new ExternalPropertiesFactory(this));
        container.register("EventsController", new EventsFactory(this));
        container.register("UrlController", new UrlFactory(this));
        container.register("HashingEngine", new HashingEngineFactory(this));
        // These lookups build the events controller and, through its factory, the tracking,
        // session, external-id and key-value services, so all exist before the receiver is wired.
        EventsController eventsController = (EventsController)getService("EventsController");
        SessionController sessionController = (SessionController)getService("SessionController");
        // Removes the receiver left by a previous init() before a new one replaces it.
        if (sessionEventsReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(sessionEventsReceiver);
        }
        sessionEventsReceiver = new SessionEventsReceiver();
        sessionEventsReceiver.setEventService(eventsController);
        sessionController.registerReceiver(sessionEventsReceiver, new IntentFilter("com.zenleren.SESSION_EVENTS"));
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController)getService("TrackingNetworkController");
        trackingNetworkController.startNetworks(context, container);
        trackingNetworkController.stopNetworks();
        // The listener runs before initialized is set, so isInitialized() is still false inside
        // onComplete().
        if ((options != null) && (options.getListener() != null)) {
            options.getListener().onComplete();
        }
        initialized = true;
    }

    public final Object getService(String name)
    {
        // Delegates to the container; the container is null before init() and after shutdown(), so
        // this call throws NullPointerException then.
        return container.get(name);
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public final void shutdown()
    {
        // Cleared first, so isInitialized() already reports false while teardown runs.
        initialized = false;
        if (shutdownReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(shutdownReceiver);
            shutdownReceiver = null;
        }
        // Creates the tracking controller if it was never requested, then resets its networks
        // before the container is dropped.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController)getService("TrackingNetworkController");
        trackingNetworkController.resetNetworks();
        // Discards every cached service; a later init() builds a new container and fresh
        // instances.
        container = null;
    }

    public final PushController getTracking360Service()
    {
        // Returns the push controller that the 360 Tracking network exposes as its data channel,
        // or null when the container has no tracking controller or that network is absent.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController)getService("TrackingNetworkController");
        if (trackingNetworkController != null)
        {
            D360Tracking d360Tracking = (D360Tracking)trackingNetworkController.getNetwork("360 Tracking");
            if (d360Tracking != null) {
                return d360Tracking.getDataChannel();
            }
        }
        return null;
    }

    public final OverlayController getOverlayService()
    {
        // Same lookup path as getTracking360Service(), returning the network's overlay controller.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController)getService("TrackingNetworkController");
        if (trackingNetworkController != null)
        {
            D360Tracking d360Tracking = (D360Tracking)trackingNetworkController.getNetwork("360 Tracking");
            if (d360Tracking != null) {
                return d360Tracking.getOverlayController();
            }
        }
        return null;
    }

    public final InAppController getTracking360Data()
    {
        // Same lookup again, returning the in-app controller that the network calls its overlay
        // data manager.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController)getService("TrackingNetworkController");
        if (trackingNetworkController != null)
        {
            D360Tracking d360Tracking = (D360Tracking)trackingNetworkController.getNetwork("360 Tracking");
            if (d360Tracking != null) {
                return d360Tracking.getOverlayDataManager();
            }
        }
        return null;
    }
}
