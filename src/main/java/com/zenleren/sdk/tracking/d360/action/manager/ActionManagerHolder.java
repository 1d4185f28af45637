/*
 * Holds the single ActionManager, created when this class is first loaded.
 */
package com.zenleren.sdk.tracking.d360.action.manager;

final class ActionManagerHolder {
    public static final ActionManager instance = new ActionManager();
}
