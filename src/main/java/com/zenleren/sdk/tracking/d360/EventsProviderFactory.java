/*
 * Supplies the "ping" action's handler: every createHandler call returns a new PingHandler bound
 * to the tracking object's events controller, read at call time and set in start.
 */
package com.zenleren.sdk.tracking.d360;

import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action2.ActionHandlerProvider;
import com.zenleren.sdk.tracking.d360.action.handlers.PingHandler;

final class EventsProviderFactory implements ActionHandlerProvider
{
    final D360Tracking tracking;

    EventsProviderFactory(D360Tracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public final ActionHandler createHandler() {
        return new PingHandler(this.tracking.eventsController);
    }
}
