/*
 * Supplies the "data" action's handler: each createHandler call builds a new CustomActionHandler
 * around the tracking object's action router, read at call time, so start must already have set
 * it.
 */
package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action2.ActionHandlerProvider;
import com.zenleren.sdk.tracking.d360.action.handlers.CustomActionHandler;

final class DataProviderFactory implements ActionHandlerProvider
{
    final D360Tracking tracking;

    DataProviderFactory(D360Tracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public final ActionHandler createHandler() {
        return new CustomActionHandler(this.tracking.providerRegistry);
    }
}
