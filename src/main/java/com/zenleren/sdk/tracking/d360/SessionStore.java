/*
 * Keeps the session's stored values in two preference stores and builds the registration event
 * from them. The API token and device id live in the credential store under the keys ApiToken and
 * DeviceId, while the install id lives in the install store under installId. Each getter, setter
 * and clear method reads or writes one of these keys directly, with nothing cached here, so a read
 * always reflects the last write.
 */
package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.storage.PreferenceStore;
import com.zenleren.sdk.tracking.event.Event;

import java.util.HashMap;

public final class SessionStore {
    private EventsController eventTracker;
    private PreferenceStore credentialStore;
    private PreferenceStore installStore;

    public SessionStore(EventsController eventTracker, PreferenceStore credentialStore,
                        PreferenceStore installStore) {
        this.eventTracker = eventTracker;
        this.credentialStore = credentialStore;
        this.installStore = installStore;
    }

	/**
	 * Returns the d360_register event built by the events controller. The install id is attached
	 * as v2_app_instance_id only when it is non-null and non-empty, so an empty stored value is
	 * left out.
	 */
	public final Event buildRegisterEvent() {
        HashMap<String, Object> userProperties = new HashMap<>();

        final String installId = installStore.getString("installId");
        if (installStore != null && installId != null && !installId.isEmpty()) {
            userProperties.put("v2_app_instance_id", installId);
        }

        boolean newInstall=SdkCore.getInstance().getOptions().isNewInstall();
        if (!newInstall) {
            userProperties.put("new_install", newInstall);
        }

        return eventTracker.createEventForUser("d360_register", userProperties);
    }

    //region d360

	public final boolean hasCredentials() {
        // Only null is checked, so empty strings still count as present credentials.
        return getApiToken() != null && getDeviceId() != null;
    }

	public final String getApiToken() {
        return credentialStore.getString("ApiToken");
    }

	public final void setApiToken(String apiToken) {
        credentialStore.putString("ApiToken", apiToken);
    }

	public final void clearApiToken() {
        credentialStore.remove("ApiToken");
    }

	public final String getDeviceId() {
        return credentialStore.getString("DeviceId");
    }

	public final void setDeviceId(String deviceId) {
        credentialStore.putString("DeviceId", deviceId);
    }

	public final void clearDeviceId() {
        credentialStore.remove("DeviceId");
    }

	public final void clearInstallId() {
        installStore.remove("installId");
    }
    //endregion
}
