/*
 * Entry point for incoming action data. processAction parses the string into an Action, reports it
 * as received, and looks up a handler by the action's name. It then runs the handler through
 * validation and, if that passes, execution. The listener is only stored here; CustomActionHandler
 * reads it to decide whether custom actions can be delivered.
 */
package com.zenleren.sdk.tracking.d360.action2;

import com.zenleren.sdk.tracking.d360.action.manager.ActionManager;
import com.zenleren.sdk.tracking.d360.action.Action;

public final class ActionRouter {
    //region Variables
    private ActionCallback listener;
    private final ActionReporter reporter;
    //endregion

    //region Constructors
    public ActionRouter(ActionReporter reporter) {
        this.reporter=reporter;
    }
    //endregion


    //region Getters and Setters
    public final ActionCallback getListener() {
        return this.listener;
    }

    public final ActionRouter setListener(ActionCallback listener) {
        this.listener = listener;
        return this;
    }
    //endregion

    //region CommandHandler interface
    public final void processAction(String data, int reconnections) {
        Action action = Action.fromString(data);

        ActionHandler dispatcher = null;
        // Unparsable data yields no Action and produces no report at all.
        if (action != null) {
        	reporter.onActionReceived(action);
            dispatcher = ActionHandlerRegistry.findHandler(action);
        }

        if (dispatcher != null) {
            dispatcher.setAction(action).setReporter(reporter);
            // Validation uses the ActionManager's shared ActionSpec, whose phase and label are set
            // by the app lifecycle callbacks; execute2 runs only when validation passes.
            if(dispatcher.validate2(ActionManager.getInstance().getActionQueue())) {
                dispatcher.execute2();
            }
        }
        else if (action != null) {
        	reporter.onActionIgnored(action);
        }
    }

	public final void reportInvalid(Action action) {
		reporter.onActionInvalid(action);
	}
    //endregion
}
