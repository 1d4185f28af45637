/*
 * Creates the external user id provider on top of the shared KeyValueStorage preference store,
 * which the container builds on first lookup and then caches.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.services.events.ExternalUserIdProvider;
import com.zenleren.sdk.storage.PreferenceStore;

final class ExternalPropertiesFactory implements ServiceFactory
{
    final SdkCore core;

    ExternalPropertiesFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        PreferenceStore preferenceStore = (PreferenceStore)core.getService("KeyValueStorage");
        return new ExternalUserIdProvider(preferenceStore);
    }
}
