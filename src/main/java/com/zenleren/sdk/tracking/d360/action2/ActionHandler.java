/*
 * Base class for all action handlers. ActionRouter sets the action and the reporter through the
 * chaining setters, then calls validate2 with the shared ActionSpec, and calls execute2 only if
 * validation returns true. Subclasses report their outcomes through the reporter and may cache
 * data parsed from the action between the two calls.
 */
package com.zenleren.sdk.tracking.d360.action2;

import com.zenleren.sdk.tracking.d360.action.Action;
import com.zenleren.sdk.tracking.d360.action.ActionSpec;

public abstract class ActionHandler {
    //region Variables
    private Action action;
    private ActionReporter reporter;
    //endregion

    //region Getters and Setters
    public final Action getAction() {
        return this.action;
    }

    public final ActionHandler setAction(Action action) {
        this.action = action;
        return this;
    }

    public final ActionReporter getReporter() {
        return this.reporter;
    }

    public final ActionHandler setReporter(ActionReporter reporter) {
        this.reporter = reporter;
        return this;
    }
    //endregion


    //region API public methods
    public abstract boolean validate2(ActionSpec currentSpec);

    public abstract void execute2();
    //endregion
}
