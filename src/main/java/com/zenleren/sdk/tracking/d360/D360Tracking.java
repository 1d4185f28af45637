/*
 * Wires the tracking network together on start: it looks up shared services by string key, builds
 * the session and app-instance-id state, registers response parsers per event type and action
 * handler factories per action name, and installs a D360TrackingAdapter as the listener that
 * queues and sends events. start must run before stop or the getters, since every field is
 * assigned there. stop makes sure an app instance id exists and returns events left IN_PROGRESS to
 * PENDING, while reset clears the parser registry and switches the adapter's queue polling to a
 * no-op.
 */
package com.zenleren.sdk.tracking.d360;

import android.content.Context;

import com.zenleren.sdk.core.ServiceContainer;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.lifecycle.AppActivityWatcher;
import com.zenleren.sdk.services.url.UrlController;
import com.zenleren.sdk.storage.PreferenceStore;
import com.zenleren.sdk.database.DatabaseController;
import com.zenleren.sdk.tracking.TrackingConfig;
import com.zenleren.sdk.tracking.TrackingNetwork;
import com.zenleren.sdk.tracking.d360.action2.ActionHandlerRegistry;
import com.zenleren.sdk.tracking.d360.action2.ActionReporter;
import com.zenleren.sdk.tracking.d360.action2.ActionRouter;
import com.zenleren.sdk.tracking.d360.action.manager.ActionManager;
import com.zenleren.sdk.tracking.d360.payload.EventType;
import com.zenleren.sdk.tracking.d360.response.ResponseParserRegistry;
import com.zenleren.sdk.tracking.d360.response.parser.EventResponseParser;
import com.zenleren.sdk.tracking.d360.response.parser.RegistrationResponseParser;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.push.PushController;
import com.zenleren.sdk.util.D360Logger;

public final class D360Tracking extends TrackingNetwork {
    private PushController dataChannel;
    private AppInstanceIdHelper appInstanceIdHelper;

    /**
     * Package-visible so the provider factories can read these fields when they create handlers;
     * they stay null until start assigns them.
     */
    ActionRouter providerRegistry;
    OverlayController overlayController;
    InAppController overlayDataManager;

    private SessionStore sessionData;
    EventsController eventsController;


    public D360Tracking(TrackingConfig config) {
        super(config);
    }

    @Override
    public final void start(Context context, ServiceContainer services) {
        AppActivityWatcher activityManager = (AppActivityWatcher) services.get("AppActivityWatcher");
        // The action manager singleton gets activity callbacks as well as the adapter, which
        // registers itself with the watcher in its own constructor.
        activityManager.addCallback(ActionManager.getInstance());

        // Two stores are used: "KeyValueStorage" backs the app instance id, the push controller
        // and the session, while "v2SharedPreferences" only goes to the SessionStore.
        PreferenceStore prefs = (PreferenceStore) services.get("KeyValueStorage");
        PreferenceStore preferenceStore = (PreferenceStore) services.get("v2SharedPreferences");

        this.appInstanceIdHelper = new AppInstanceIdHelper(prefs);
        DatabaseController databaseController = (DatabaseController) services.get("DatabaseController");
        this.eventsController = (EventsController) services.get("EventsController");
        this.sessionData = new SessionStore(this.eventsController, prefs, preferenceStore);

        // The adapter constructor registers itself with the background service and the activity
        // watcher, so building it here already hooks it into both.
        D360TrackingAdapter adapter = new D360TrackingAdapter(context, services, this.getConfig(), this.sessionData, this.appInstanceIdHelper);

        RegistrationResponseParser registrationResponseParser = new RegistrationResponseParser(this.sessionData, context);
        EventResponseParser eventResponseParser = new EventResponseParser(databaseController, this.sessionData);

        // Regular and custom events share one EventResponseParser; registration events get their
        // own parser, which receives the same session store the adapter later checks for
        // credentials.
        ResponseParserRegistry.register(EventType.SDK_REGISTRATION, registrationResponseParser);
        ResponseParserRegistry.register(EventType.SDK_REGULAR, eventResponseParser);
        ResponseParserRegistry.register(EventType.CUSTOM, eventResponseParser);

        ActionReporter actionReporter = new ActionReporter(this.eventsController);
        this.providerRegistry = new ActionRouter(actionReporter);
        this.overlayController = new OverlayController(context, this.eventsController, this.providerRegistry);
        this.overlayDataManager = new InAppController(this.overlayController);
        UrlController urlOpener = (UrlController) services.get("UrlController");

        // Factories are registered after providerRegistry, overlayController and
        // overlayDataManager are set, because each factory reads those fields from this object
        // whenever it creates a handler.
        ActionHandlerRegistry.register("ping", new EventsProviderFactory(this));
        ActionHandlerRegistry.register("overlay", new OverlayProviderFactory(this));
        ActionHandlerRegistry.register("openURL", new OpenUrlProviderFactory(this, urlOpener));
        ActionHandlerRegistry.register("data", new DataProviderFactory(this));
        this.dataChannel = new PushController(context, this.eventsController, this.providerRegistry, prefs);

        setListener(adapter);
    }

    /**
     * Requires start to have run; after the id and device-id steps, the listener cast to
     * D360TrackingAdapter resets every IN_PROGRESS event row to PENDING so no row stays marked as
     * being sent.
     */
    @Override
    public final void stop() {
        // Either creates and stores a new id when none is saved or loads the saved one, so the
        // cached id is filled afterwards.
        if (!this.appInstanceIdHelper.hasAppInstanceId()) {
            this.appInstanceIdHelper.create();
        } else {
            this.appInstanceIdHelper.retrieve();
        }

        String deviceId = this.sessionData.getDeviceId();
        if (deviceId != null) {
            D360Logger.info(" \n \n##################################### SDK device id #################################################\n   " + deviceId + "\n#####################################################################################################\n \n");
        }

        ((D360TrackingAdapter) this.getListener()).cleanEvents();
    }

    @Override
    public final String getName() {
        return "360 Tracking";
    }

    /**
     * Clears every registered response parser and calls the adapter's onResume, which swaps its
     * queue runnable for a no-op and unregisters its background handler; start has to run again
     * before parsers exist.
     */
    @Override
    public final void reset() {
        ResponseParserRegistry.clear();
        if(this.getListener() != null) {
            this.getListener().onResume();
        }

    }

    public final PushController getDataChannel() {
        return this.dataChannel;
    }

    public final OverlayController getOverlayController() {
        return this.overlayController;
    }

    public final InAppController getOverlayDataManager() {
        return this.overlayDataManager;
    }
}
