package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.services.url.UrlController;
import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action2.ActionHandlerProvider;
import com.zenleren.sdk.tracking.d360.action.handlers.OpenUrlHandler;

/**
 * The UrlController is taken once at construction, and every handler created here shares that same
 * instance.
 */
final class OpenUrlProviderFactory implements ActionHandlerProvider
{
    final D360Tracking tracking;
    final UrlController urlController;

    OpenUrlProviderFactory(D360Tracking tracking, UrlController urlController)
    {
        this.tracking = tracking;
        this.urlController = urlController;
    }

    /**
     * Unlike the other factories, it reads no field of the tracking instance when creating a
     * handler.
     */
    @Override
    public final ActionHandler createHandler() {
        return new OpenUrlHandler(this.urlController);
    }
}
