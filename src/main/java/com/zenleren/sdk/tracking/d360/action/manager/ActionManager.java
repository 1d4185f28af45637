package com.zenleren.sdk.tracking.d360.action.manager;

import com.zenleren.sdk.services.lifecycle.AppActivityListener;
import com.zenleren.sdk.tracking.d360.action.ActionPhase;
import com.zenleren.sdk.tracking.d360.action.ActionSpec;

/**
 * One shared ActionSpec. Lifecycle callbacks update its phase and label, and handlers read it
 * during validation.
 */
public final class ActionManager implements AppActivityListener {
    //region Variables
    private ActionSpec actionQueue=new ActionSpec();
    //endregion


    //region Constructor
    //singleton pattern with Initialization-on-demand HolderClass
    public static ActionManager getInstance() {
        return ActionManagerHolder.instance;
    }

    ActionManager(){}
    //endregion


    //region Getters and Setters
    public final ActionSpec getActionQueue() {
        return actionQueue;
    }
    //endregion


    //region AppActivityListener interface
    @Override
    public final void onAppOpened() {
        // App was started for realsies
        actionQueue.setPhase(ActionPhase.FIRST);
    }

    @Override
    public final void onAppClosed() {
        // In SECOND, OverlayHandler rejects overlays unless they come from a notification or an
        // overlay.
        actionQueue.setPhase(ActionPhase.SECOND);
    }

    @Override
    public final void onActivityOpened(String label) {
        actionQueue.setLabel(label);
    }
    //endregion
}
