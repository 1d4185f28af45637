/*
 * Handles actions that show an overlay. The overlay is built from the action's JSON properties,
 * tagged with the action's tracking data, and cached so that validate2 and execute2 share it.
 * Validation needs a valid overlay and a WHEN trigger whose value is now. Unless the action comes
 * from a notification or an overlay, the shared ActionSpec must also be in the FIRST phase.
 * Execution lets an optional InAppMessageHost decide how the overlay is shown before it goes to
 * the OverlayController.
 */
package com.zenleren.sdk.tracking.d360.action.handlers;

import com.zenleren.sdk.OverlayResult;
import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action.Action;
import com.zenleren.sdk.tracking.d360.action.ActionPhase;
import com.zenleren.sdk.tracking.d360.action.ActionSpec;
import com.zenleren.sdk.tracking.d360.action.TriggerType;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inapp.InAppMessageHost;
import com.zenleren.sdk.tracking.d360.inapp.OverlayInAppMessage;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.overlay.OverlayValidator;
import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;
import com.zenleren.sdk.util.D360Logger;

import org.json.JSONException;

public final class OverlayHandler extends ActionHandler {

    //region Variables
    private final OverlayController overlayManager;
    private Overlay overlay;
    private final InAppController inAppService;
    //endregion

    //region Constructor
    public OverlayHandler(InAppController inAppService, OverlayController overlayManager) {
        this.overlayManager = overlayManager;
        this.inAppService = inAppService;
    }
    //endregion

    //region API public methods
    @Override
    public final void execute2() {
        if (this.overlay == null) { createOverlay(); }

        // Reached when the properties were missing or could not be parsed; the action is reported
        // as ignored.
        if (this.overlay == null) {
            this.getReporter().onActionIgnored(getAction());
        }
        else {
            InAppMessageHost delegate = inAppService.getHost();
            // With no host registered, the overlay is shown at once, just as if the host had
            // answered AUTO.
            if (delegate == null) {
                D360Logger.debug("[OverlayDispatcher#execute] InAppDelegate is null. D360InAppServiceDelegate is not registered.");
                displayOverlay(this.overlay);
            }
            else {
                OverlayInAppMessage message = OverlayInAppMessage.fromOverlay(this.overlay);
                // A message that cannot be built is only logged, so the action gets neither an
                // executed nor an ignored report.
                if (message == null) {
                    D360Logger.error("[OverlayDispatcher#execute] OverlayInAppMessage couldn't be created.");
                }
                else {
                    OverlayResult result = delegate.shouldDisplayInAppMessage(message);
                    // A host that returns null is treated as AUTO.
                    if (result == null) {
                        result = OverlayResult.AUTO;
                    }

                    switch (result) {
                        case AUTO:
                            delegate.beforeDisplayInAppMessage(message);
                            displayOverlay(this.overlay);
                            break;
                        // MANUAL and DISCARDED only log here; nothing is displayed and the action
                        // is not reported as executed.
                        case MANUAL:
                            D360Logger.info("[OverlayDispatcher#execute] The Overlay will be manually displayed.");
                            break;
                        case DISCARDED:
                            D360Logger.info("[OverlayDispatcher#execute] The Overlay is discarded.");
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final boolean validate2(ActionSpec currentSpec) {
        if (this.overlay == null) { createOverlay(); }

        boolean isOverlayValid = OverlayValidator.isValid(overlay);
        // Example: a trigger of type WHEN with value now passes; any other trigger type or value
        // makes the action invalid even when the overlay itself is valid.
        boolean isUntimedValid = isOverlayValid
                && getAction().getTrigger() != null
                && getAction().getTrigger().getType() == TriggerType.WHEN
                && getAction().getTrigger().getValue() != null
                && getAction().getTrigger().getValue().contentEquals("now");

        boolean isValid = isUntimedValid;

        // Actions coming from a notification or an overlay skip the phase check
        if (!"origin notification".equals(getAction().getOrigin()) && !"origin overlay".equals(getAction().getOrigin())) {
            // Example: an action from another origin that arrives while the phase is SECOND fails
            // here, even with a valid overlay and a now trigger.
            isValid = isUntimedValid
                    && currentSpec.getPhase() == ActionPhase.FIRST;
        }

        if (!isValid && this.getReporter() != null) {
            this.getReporter().onActionInvalid(getAction());
        }

        return isValid;
    }
    //endregion

    //region Private methods
    private void createOverlay() {
        try {
            Action action = getAction();
            Overlay newOverlay = null;

            if (action != null && action.getProperties() != null) {
                // A null result from fromJsonString leaves the overlay null, which execute2 then
                // reports as ignored.
                newOverlay = Overlay.fromJsonString(action.getProperties());
                if (newOverlay != null) {
                    newOverlay.setTrackingData(action.getTracking());
                }
            }
            this.overlay = newOverlay;
        }
        catch (JSONException ex) {
            D360Logger.error("[OverlayDispatcher#execute()] Can't create the Overlay instance. Invalid JSON received. Message: " + ex.getMessage());
        }
    }

    private void displayOverlay(Overlay overlay) {
        // This is the only path on which an overlay action is reported as executed.
        this.overlayManager.loadDefinition(overlay);
        this.getReporter().onActionExecuted(getAction());
    }
    //endregion
}
