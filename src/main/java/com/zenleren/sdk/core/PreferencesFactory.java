/*
 * Creates a second preference store, D360Preferences, registered as v2SharedPreferences and
 * separate from the D360settings key-value store.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.storage.PreferenceStore;

final class PreferencesFactory implements ServiceFactory
{
    final SdkCore core;

    PreferencesFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        return new PreferenceStore(core.context, "D360Preferences");
    }
}
