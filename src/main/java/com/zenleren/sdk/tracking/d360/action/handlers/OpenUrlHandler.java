/*
 * Handles actions that open a URL. The URL is read from the key u of the action's JSON properties
 * and the origin from the action itself, and both are cached in fields by extractActionValues2, so
 * parsing is repeated only while a value is still missing. validate2 accepts only a non-empty URL
 * coming from the origin "origin notification" or "origin overlay". execute2, which ActionRouter
 * runs after a successful validation, passes the URL to the UrlController and reports the action
 * as executed.
 */
package com.zenleren.sdk.tracking.d360.action.handlers;

import android.net.Uri;

import com.zenleren.sdk.services.url.UrlController;
import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action.ActionSpec;
import com.zenleren.sdk.util.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenUrlHandler extends ActionHandler {

    //region Variables
    private final UrlController urlOpener;
    private String url;
    private String origin;
    //endregion

    //region Constructor
    public OpenUrlHandler(UrlController urlOpener) {
        this.urlOpener = urlOpener;
    }
    //endregion

    //region API public methods
    @Override
    public final void execute2() {
        // If no URL can be found, the action is reported as ignored rather than invalid.
        if (this.url == null) { extractActionValues2(); }

        if (this.url != null) {
            this.urlOpener.openUrl(this.url);
            this.getReporter().onActionExecuted(getAction());
        }
        else {
            this.getReporter().onActionIgnored(getAction());
        }
    }

	@Override
	public final boolean validate2(ActionSpec currentSpec) {
        if (this.url == null || this.origin == null) { extractActionValues2(); }

        // The literal text null is rejected the same way as an empty URL, and any origin string
        // other than the two listed fails even when the URL is good.
        boolean isValid = this.url != null
                && !this.url.isEmpty()
                && !this.url.contentEquals("null")
                && Uri.parse(this.url) != null
                && this.origin != null
                && (this.origin.contentEquals("origin notification") || this.origin.contentEquals("origin overlay"));

        if (!isValid && this.getReporter() != null) {
        	this.getReporter().onActionInvalid(getAction());
        }

        return isValid;
    }
    //endregion

    //region Private API methods
    private void extractActionValues2() {
        if (getAction() != null && getAction().getProperties() != null) {
            this.origin = getAction().getOrigin();
            if (this.origin == null) {
                D360Logger.warning("[OpenUrlDispatcher#extractActionValues()] The Action's origin is null, it won't be validated.");
            }

            try {
                JSONObject jsonObject = new JSONObject(getAction().getProperties());
                // An empty object or a missing u leaves url null, which validation treats as
                // invalid.
                if (jsonObject.length() > 0 && jsonObject.has("u")) {
                    this.url = jsonObject.optString("u");
                }
            }
            catch (JSONException ex) {
                D360Logger.error("[OpenUrlDispatcher#extractActionValues()] Invalid JSON payload received. Message: " + ex.getMessage());
            }
        }
    }
    //endregion
}
