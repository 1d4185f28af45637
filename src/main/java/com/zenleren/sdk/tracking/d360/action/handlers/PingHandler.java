/*
 * Handles the ping action. It is valid only when the action name is exactly ping. Executing it
 * tracks a d360_ping event with no properties and then reports the action as executed.
 */
package com.zenleren.sdk.tracking.d360.action.handlers;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.d360.action2.ActionHandler;
import com.zenleren.sdk.tracking.d360.action.ActionSpec;
import com.zenleren.sdk.tracking.event.Event;

public final class PingHandler extends ActionHandler {
    //region Variables
    private EventsController actionService;
    //endregion

    //region Constructor
    public PingHandler(EventsController actionService) {
        this.actionService = actionService;
    }
    //endregion

    //region API public methods
    @Override
    public final void execute2() {
        // Without an events controller, nothing is tracked or reported.
        if (this.actionService != null) {
            Event event = this.actionService.createEventForUser("d360_ping", null);

            this.actionService.trackEvent(event);
            this.getReporter().onActionExecuted(getAction());
        }
    }

    @Override
    public final boolean validate2(ActionSpec currentSpec) {
        return getAction() != null && getAction().getName() != null && getAction().getName().equals("ping");
    }
    //endregion
}
