/*
 * Builds the session controller from the shared KeyValueStorage store and the application context,
 * then applies the session background timeout from the SDK options.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.services.session.SessionController;
import com.zenleren.sdk.storage.PreferenceStore;

final class SessionFactory implements ServiceFactory
{
    final SdkCore core;

    SessionFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        PreferenceStore preferenceStore = (PreferenceStore)core.getService("KeyValueStorage");
        SessionController sessionController = new SessionController(preferenceStore, core.getContext());
        // Options are read without a null check, so setOptions() must precede the first
        // SessionController lookup.
        sessionController.setTimeout(core.getOptions().getSessionBackgroundTimeout());
        return sessionController;
    }
}
