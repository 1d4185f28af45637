/*
 * Supplies the "overlay" action's handler: each createHandler call returns a new OverlayHandler
 * given the tracking object's in-app controller and overlay controller, both read at call time
 * after start has set them.
 */
package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action2.ActionHandlerProvider;
import com.zenleren.sdk.tracking.d360.action.handlers.OverlayHandler;

final class OverlayProviderFactory implements ActionHandlerProvider
{
    final D360Tracking tracking;

    OverlayProviderFactory(D360Tracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public final ActionHandler createHandler() {
        return new OverlayHandler(this.tracking.overlayDataManager, this.tracking.overlayController);
    }
}
