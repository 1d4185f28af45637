/*
 * Reads the external user id from the preference store under the fixed key "ExternalUserID" on
 * every call, keeping no cached copy.
 */
package com.zenleren.sdk.services.events;

import com.zenleren.sdk.storage.PreferenceStore;

public final class ExternalUserIdProvider {
    private final String userIdKey = "ExternalUserID";
    private PreferenceStore storage;

    public ExternalUserIdProvider(PreferenceStore storage) {
        this.storage = storage;
    }

    public final String getExternalUserId() {
        return this.storage.getString(userIdKey);
    }
}
