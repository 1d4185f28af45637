/*
 * Handles custom actions whose payload is meant for the app. Validation checks that the action's
 * properties hold a JSON object with a string under the key p. Execution reports the action as
 * executed only when the router has an app listener registered. The router is held only to look up
 * that listener; the action and the reporter come from the ActionHandler fields that ActionRouter
 * sets before calling validate2.
 */
package com.zenleren.sdk.tracking.d360.action.handlers;

import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action2.ActionRouter;
import com.zenleren.sdk.tracking.d360.action.ActionSpec;
import com.zenleren.sdk.util.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomActionHandler extends ActionHandler {

    //region Variables
    private final ActionRouter router;
    //endregion

    //region Constructor
    public CustomActionHandler(ActionRouter router) {
        this.router=router;
    }
    //endregion

    //region API public methods
    @Override
    public final void execute2() {
        // Without a listener the action is neither delivered nor reported, only logged as a
        // warning.
        if (this.router.getListener() != null) {
            this.getReporter().onActionExecuted(getAction());
        }
        else {
            D360Logger.warning("[CustomActionDispatcher#execute] ActionDelegate is null. Make sure you registered your D360DataServiceDelegate.");
        }
    }

    @Override
    public final boolean validate2(ActionSpec currentSpec) {
        boolean isValid = false;

        if (this.getAction() != null) {
            String payloadJsonString = this.getAction().getProperties();
            JSONObject jsonObject = null;

            if (payloadJsonString != null) {
                try {
                    jsonObject = new JSONObject(payloadJsonString);
                }
                catch (JSONException ex) {
                    D360Logger.error("[CustomActionDispatcher#validate()] Invalid JSON payload received. Message: " + ex.getMessage());
                }
            }

            // Examples: {"p":"hello"} is valid; {"p":5} fails the String check; {"p":null}, a
            // missing p or unparsable JSON all end as invalid.
            if (jsonObject != null && jsonObject.has("p") && !jsonObject.isNull("p")) {
                try {
                    Object payload = jsonObject.get("p");
                    if (payload instanceof String) {
                        isValid = true;
                    }
                    else {
                        D360Logger.error("[CustomActionDispatcher#validate()] Invalid payload received. Message: Payload is not a String.");
                    }
                }
                catch (JSONException ex) {
                    D360Logger.error("[CustomActionDispatcher#validate()] Invalid JSON payload received. Message: " + ex.getMessage());
                }
            }
            else {
                D360Logger.error("[CustomActionDispatcher#validate()] Invalid JSON payload received. Message: Payload doesn't exist.");
            }
        }

        // Invalid results are reported once here; the reporter check lets validation run even
        // before a reporter is attached.
        if (!isValid && this.getReporter() != null) {
            this.getReporter().onActionInvalid(getAction());
        }

        return isValid;
    }
    //endregion
}
