package com.zenleren.sdk.tracking.d360.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenleren.sdk.BackgroundActionHandler;
import com.zenleren.sdk.D360BackgroundService;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.tracking.d360.action2.ActionRouter;
import com.zenleren.sdk.tracking.d360.action.manager.ActionManager;
import com.zenleren.sdk.tracking.d360.action.Action;
import com.zenleren.sdk.tracking.d360.action.ActionPhase;
import com.zenleren.sdk.tracking.d360.action.ActionSpec;
import com.zenleren.sdk.tracking.d360.action.ActionType;
import com.zenleren.sdk.tracking.d360.inapp.InAppMessageHost;
import com.zenleren.sdk.tracking.d360.inapp.OverlayInAppMessage;
import com.zenleren.sdk.tracking.d360.overlay.html.HttpOverlayLoader;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayContent;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayMeta;
import com.zenleren.sdk.tracking.d360.overlay.model.OverlayType;
import com.zenleren.sdk.tracking.d360.storage.ContentType;
import com.zenleren.sdk.tracking.d360.storage.OverlayFiles;
import com.zenleren.sdk.util.D360Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Manager Class which fetches and shows the "In-App" stuff.
 *
 * This class handles the fetch and displaying of the "In-App" Messages, delegating
 * the loading of the definition to a loader chosen based on the type of "In-App".
 */
public final class OverlayController implements BackgroundActionHandler {

    private static final String DEBUG_TAG = "OverlayController";
    private static final String ACTION_LOADING_DATA = "OverlayController:loadingData";
    /**
     * The same key carries the overlay to the background service and to D360OverlayActivity. The
     * value is overlay.toString() and is read back with Overlay.fromJsonString, so toString must
     * produce that JSON.
     */
    private static final String OVERLAY_EXTRA = "Extra overlay";

    private final Context context;
    private final EventsController eventService;
    private final ActionRouter tracker;
    private InAppMessageHost listener;

    public OverlayController(Context context, EventsController eventService, ActionRouter actionRouter) {
        this.context = context;
        this.eventService = eventService;
        tracker = actionRouter;

        // Routes intents with ACTION_LOADING_DATA sent to D360BackgroundService back to handle(),
        // which completes the preload started in loadDefinition.
        D360BackgroundService.registerHandler(ACTION_LOADING_DATA, this);
    }

    public final void setListener(InAppMessageHost listener) {
        this.listener = listener;
    }

    /**
     * Prepare and dispatch the "In-App" message.
     * Once this is invoked, it will fetch, parse and open the "In-App", if
     * the "In-App" and the download of it are successful.
     *
     * @param overlay The "In-App" message container Object
     *
     */
    public final void loadDefinition(Overlay overlay) {

        // A null overlay has no tracking data, so only the listener is told, with a null message.
        // The cases below also send an error event.
        if (overlay == null) {
            String errMsg = "[OverlayController#openOverlay()] Overlay couldn't open. Overlay object was not found, or is invalid";
            D360Logger.error(errMsg);
            if (listener != null) {
                listener.onInAppMessageError(null, errMsg);
            }
            return;
        } else if (overlay.getContent() == null) {
            String errMsg = "[OverlayController#openOverlay()] Overlay couldn't open. The Overlay has no definition.";
            logError(errMsg, overlay.getTrackingData());
            if (listener != null) {
                OverlayInAppMessage msg = OverlayInAppMessage.fromOverlay(overlay);
                listener.onInAppMessageError(msg, errMsg);
            }
            return;
        }

        // Only one overlay at a time: the request is refused while the queued action is labelled
        // with the overlay Activity class name.
        ActionSpec queuedAction = ActionManager.getInstance().getActionQueue();
        final String d360Label = D360OverlayActivity.class.getName();
        if (queuedAction != null && queuedAction.getLabel() != null && queuedAction.getLabel().equals(d360Label)) {
            String errMsg = "[OverlayController#openOverlay()] Overlay couldn't open. An overlay is already opened";
            logError(errMsg, overlay.getTrackingData());
            if (listener != null) {
                OverlayInAppMessage msg = OverlayInAppMessage.fromOverlay(overlay);
                listener.onInAppMessageError(msg, errMsg);
            }
            return;
        }

        OverlayContent content = overlay.getContent();
        // Preloaded overlays are downloaded, saved to a file and shown from handle(). The others
        // are shown now, and the Activity loads them from the remote host.
        if (content.isPreload()) {

            Intent fetchIntent = new Intent(context, D360BackgroundService.class);
            fetchIntent.setAction(ACTION_LOADING_DATA);
            if (overlay != null) {
                fetchIntent.putExtra(OVERLAY_EXTRA, overlay.toString());
            }
            context.startService(fetchIntent);

        } else {
            showOverlay(overlay);
        }
    }


    private void showOverlay(Overlay overlay) {

        final OverlayInAppMessage inAppMsg = OverlayInAppMessage.fromOverlay(overlay);
        // As in loadDefinition, getActionQueue() may return null or an action without a label.
        ActionSpec queuedAction = ActionManager.getInstance().getActionQueue();

        // The overlay is only shown while the app is open and no overlay Activity is on top;
        // otherwise it is reported as ignored.
        if (queuedAction != null && queuedAction.getPhase() == ActionPhase.FIRST &&
                !D360OverlayActivity.class.getName().equals(queuedAction.getLabel())) {

            Activity activity = null;
            if (listener != null) {
                activity = listener.getActivityToDisplayInAppMessage(inAppMsg);
            }

            Intent i;
            if (activity != null) {
                i = new Intent(activity, D360OverlayActivity.class);
            } else { // No Activity available, so the overlay Activity is started from the Context
                i = new Intent(context, D360OverlayActivity.class);
            }

            // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
            // The flag is added in both cases.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(OVERLAY_EXTRA, overlay.toString());
            if (activity != null) {
                activity.startActivity(i);
            } else {
                context.startActivity(i);
            }
        } else {
            String errMsg = "[" + DEBUG_TAG + "#showOverlay()] Ignoring overlay. The app is closed";
            if (listener != null) {
                listener.onInAppMessageError(inAppMsg, errMsg);
                D360Logger.debug(errMsg);
            }

            // Report the ignored overlay
            if (inAppMsg != null && inAppMsg.getOverlay() != null) {
                logError(errMsg, inAppMsg.getOverlay().getTrackingData());
            }
        }
    }

    /**
     * Sends the given message to the 360 tracking Action router.
     *
     * @param logMsg The tracking message to send
     *
     */
    public final void logMessage(String logMsg) {
        tracker.processAction(logMsg, ActionType.SECOND);
    }

    public final void reportInvalid(Action action) {
        tracker.reportInvalid(action);
    }

    /**
     * Handles the received "Intent" for the "In-App" preloading.
     *
     * The "In-App" is passed as an "Extra" in the Intent; its definition is loaded,
     * stored in a file and then shown.
     *
     * @param intent The "Intent" received for the "In-App" message loading
     */
    @Override
    public final void handle(Intent intent) {

        Overlay overlay = getOverlayFromIntent(intent);
        if (overlay == null) {
            D360Logger.error("[" + DEBUG_TAG + "#onHandleIntent()] Overlay couldn't be retrieved from Intent");
            if (listener != null) {
                listener.onInAppMessageError(null, "[" + DEBUG_TAG + "#onHandleIntent()] Overlay couldn't be retrieved from Intent");
            }
            return;
        }
        Context context = this.context;
        DefinitionLoader loader = null;

        OverlayType type = overlay.getType();
        if (OverlayType.HTML == type) {
            loader = new HttpOverlayLoader(context);
        }

        if (loader != null) {
            // DefinitionLoader loads in the current thread, so this call blocks until the download
            // finishes.
            OverlayMeta meta = loader.loadDefinition(overlay);
            boolean success = false;
            String errMsg = null;
            // The loader signals failure with an empty title and puts the error text in the body.
            // On success the title holds the HTML.
            if (meta.getTitle() == null || meta.getTitle().isEmpty()) {
                errMsg = meta.getBody();
                if (listener != null) {
                    OverlayInAppMessage msg = OverlayInAppMessage.fromOverlay(overlay);
                    listener.onInAppMessageError(msg, errMsg);
                }
            } else {
                success = true;

                OverlayType overlayType = overlay.getType();
                String id = overlay.getId();
                String html = meta.getTitle();
                try {
                    // Any failure here, including an id rejected by getOverlayFile, is only
                    // printed. success stays true and showOverlay still runs, and
                    // D360OverlayActivity's hasOverlayData check then decides what happens.
                    File file = getOverlayFile(overlayType, id);
                    file.getParentFile().mkdirs();
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        os.write(html.getBytes());
                    } finally {
                        os.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showOverlay(overlay);
            }

            // One "d360_report_overlay_preloaded" event is sent for both outcomes. "message" is
            // present only on failure.
            HashMap<String, Object> params = new HashMap<>();
            params.put("success", success);
            if (errMsg != null) {
                params.put("message", errMsg);
            }

            logEvent("d360_report_overlay_preloaded", params, overlay.getTrackingData());
        } else {
            // Types without a loader are only reported to the listener, and no tracking event is
            // sent.
            if (listener != null) {
                OverlayInAppMessage msg = OverlayInAppMessage.fromOverlay(overlay);
                listener.onInAppMessageError(msg, "[" + DEBUG_TAG + "#onHandleIntent()] Couldn't find DefinitionLoader");
            }
        }

    }

    @SuppressWarnings("WeakerAccess")
    static Overlay getOverlayFromIntent(Intent intent) {

        Overlay data = null;
        // Returns null when the extra is missing. A JSONException is logged and also yields null,
        // never thrown.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(OVERLAY_EXTRA)) {
            try {
                data = Overlay.fromJsonString(intent.getStringExtra(OVERLAY_EXTRA));
            } catch (JSONException e) {
                D360Logger.error("[" + DEBUG_TAG + "#getOverlayFromIntent()] Can't create the Overlay " +
                        "object from the JSON String provided. Message: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return data;
    }

    public final String getOverlayUrl(OverlayType type, String id) {
        return "file://" + getOverlayFile(type, id).getAbsolutePath();
    }

    /**
     * Check if a cached copy of the given overlay is present.
     *
     * @param type The overlay Type
     * @param id The overlay ID
     *
     * @return `true` if the overlay data are present, `false` otherwise
     */
    public final boolean hasOverlayData(OverlayType type, String id) {

        boolean hasData = false;

        File file;
        try {
            file = getOverlayFile(type, id);
        } catch (IllegalArgumentException e) {
            D360Logger.error("[" + DEBUG_TAG + "#hasOverlayData()] " + e.getMessage());
            return false;
        }

        // An empty or unreadable file counts as no cached data.
        if (file.canRead() && file.length() > 0) {
            hasData = true;
        }

        return hasData ;
    }

    /**
     * Delete a given overlay from the cache.
     *
     * @param type The overlay Type of the overlay to delete
     * @param id The overlay ID of the overlay to delete
     */
    public final void deleteData(OverlayType type, String id) {

        boolean deleted;
        try {
            // delete() also returns false when the file never existed, so the warning is logged
            // for overlays that were never cached.
            deleted = getOverlayFile(type, id).delete();
        } catch (IllegalArgumentException e) {
            deleted = false;
        }
        if (!deleted) {
            D360Logger.warning("[" + DEBUG_TAG + "#deleteData()] The deletion of the overlay \"" + id + "\" failed.");
        }

    }

    private File getOverlayFile(OverlayType type, String id) {

        // For example, an HTML overlay with id "42" is stored as "42.html". Other types use the id
        // unchanged.
        String filename = (type == OverlayType.HTML) ? id + ".html" : id;

        File dir = OverlayFiles.getDirectory(context, ContentType.OVERLAYS);
        File file = new File(dir, filename);
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Canonical paths resolve "..", so an id like "../x" ends up outside the overlays
            // directory and is rejected. The trailing separator also rejects a sibling such as
            // "overlays2", and an id that resolves to the directory itself.
            if (!filePath.startsWith(dirPath + File.separator)) {
                throw new IllegalArgumentException("Invalid overlay id: " + id);
            }
        } catch (IOException e) {
            // If canonical paths cannot be resolved, the id is treated as invalid.
            throw new IllegalArgumentException("Invalid overlay id: " + id);
        }
        return file;
    }

    /**
     * Sends the tracking event for the "In-App" opening.
     *
     * @param overlay The Object describing the "In-App" which was triggered
     *
     * @see EventsController#trackEvent(Event) The method which delivers the tracking
     */
    public final void reportOpened(Overlay overlay) {
        // overlay must be non-null. The same applies to the other report methods.
        logEvent("d360_report_overlay_opened", null, overlay.getTrackingData());
    }

    /**
     * Sends the tracking event for the "In-App" clicking.
     *
     * @param overlay The Object describing the "In-App" which was triggered
     *
     * @see EventsController#trackEvent(Event) The method which delivers the tracking
     */
    public final void reportClicked(Overlay overlay) {
        logEvent("d360_report_overlay_clicked", null, overlay.getTrackingData());
    }

    /**
     * Sends the tracking event for the "In-App" closing.
     *
     * @param overlay The Object describing the "In-App" which was triggered
     *
     * @see EventsController#trackEvent(Event) The method which delivers the tracking
     */
    public final void reportClosed(Overlay overlay) {
        logEvent("d360_report_overlay_closed", null, overlay.getTrackingData());
    }

    /**
     * Sends the tracking event for the "In-App" error.
     *
     * @param overlay The Object describing the "In-App" which was triggered
     * @param errorMessage The error message to send
     *
     * @see EventsController#trackEvent(Event) The method which delivers the tracking
     */
    public final void reportError(Overlay overlay, String errorMessage) {
        logError(errorMessage, overlay.getTrackingData());
    }


    /**
     * Logs locally and also sends "d360_report_overlay_error" with the text under "message".
     */
    private void logError(String errorMsg, JSONObject trackingData) {

        D360Logger.error(errorMsg);

        HashMap<String, Object> params = new HashMap<>();
        params.put("message", errorMsg);

        logEvent("d360_report_overlay_error", params, trackingData);
    }

    /**
     * Sends the given tracking event.
     *
     * This includes additional data of the "In-App" and delivers the tracking
     * event using the 360 tracking service.
     *
     * @param tag The tracking event label
     * @param params The parameters for the tracking
     * @param trackingData The additional data of the "In-App" which should be sent
     */
    private void logEvent(String tag, HashMap<String, Object> params, JSONObject trackingData) {

        // Add trackingData data, if any
        if (params == null) {
            params = new HashMap<>();
        }

        // Tracking data goes under the key "tr". A map passed in by the caller is modified in
        // place.
        if (trackingData != null) {
            params.put("tr", trackingData);
        }

        D360Logger.debug("[" + DEBUG_TAG + "#logEvent()] " + tag + "\u00a0|\u00a0" + params.toString());
        Event event = eventService.createEventForUser(tag, params);
        eventService.trackEvent(event);
    }

}
