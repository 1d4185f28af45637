/*
 * Creates the preference store named D360settings; the session and external-id services share this
 * one instance through the container.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.storage.PreferenceStore;

final class KeyValueStorageFactory implements ServiceFactory
{
    final SdkCore core;

    KeyValueStorageFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        return new PreferenceStore(core.context, "D360settings");
    }
}
