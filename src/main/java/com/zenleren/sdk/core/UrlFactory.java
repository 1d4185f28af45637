/*
 * Creates the URL controller bound to the application context stored on the core.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.services.url.UrlController;

final class UrlFactory implements ServiceFactory
{
    final SdkCore core;

    UrlFactory(SdkCore sdkCore)
    {
        this.core = sdkCore;
    }

    @Override
    public final Object create()
    {
        return new UrlController(core.getContext());
    }
}
