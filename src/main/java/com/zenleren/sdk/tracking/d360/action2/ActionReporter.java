/*
 * Turns each action outcome (received, invalid, ignored or executed) into a debug log line and a
 * tracked event. Each on method logs the action's text and then calls reportAction, which builds
 * the event through the EventsController and tracks it at once. The action must be non-null, since
 * its toString is called first.
 */
package com.zenleren.sdk.tracking.d360.action2;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.d360.action.Action;
import com.zenleren.sdk.tracking.event.Event;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;

public final class ActionReporter {
    //region Properties
    private final String name="ActionReporter";
    //endregion
    //region Variables
    private EventsController eventTracker;
    //endregion

    //region Constructors
    public ActionReporter(EventsController eventTracker) {
        this.eventTracker=eventTracker;
    }
    //endregion


    //region API public methods

    public final void onActionReceived(Action action) {
        D360Logger.debug("[" + name + "#onActionReceived] " + action.toString());
        reportAction(ActionReportType.RECEIVED, action);
    }

    public final void onActionInvalid(Action action) {
        D360Logger.debug("[" + name + "#onActionInvalid] " + action.toString());
        reportAction(ActionReportType.INVALID, action);
    }

    public final void onActionIgnored(Action action) {
        D360Logger.debug("[" + name + "#onActionIgnored] " + action.toString());
        reportAction(ActionReportType.IGNORED, action);
    }

    public final void onActionExecuted(Action action) {
        D360Logger.debug("[" + name + "#onActionExecuted] " + action.toString());
        reportAction(ActionReportType.EXECUTED, action);
    }
    //endregion

    //region Private methods
    private void reportAction(ActionReportType reportType, Action action) {
        // Only non-null name and tracking values are copied, so an action with neither gives an
        // event with an empty property map. Example: an executed ping action without tracking data
        // yields d360_report_action_executed with name set to ping.
        HashMap<String, Object> eventProps = new HashMap<>();
        if (action.getName() != null) { eventProps.put("name", action.getName()); }
        if (action.getTracking() != null) { eventProps.put("tr", action.getTracking()); }

        String reportingEvent = null;
        switch (reportType) {
            case RECEIVED:
                reportingEvent = "d360_report_action_received";
                break;
            case INVALID:
                reportingEvent = "d360_report_action_invalid";
                break;
            case IGNORED:
                reportingEvent = "d360_report_action_ignored";
                break;
            case EXECUTED:
                reportingEvent = "d360_report_action_executed";
                break;
        }

        Event event = eventTracker.createEventForUser(reportingEvent, eventProps);

        eventTracker.trackEvent(event);
    }
    //endregion
}
