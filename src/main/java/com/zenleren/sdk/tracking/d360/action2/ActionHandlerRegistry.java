/*
 * Maps action names to providers in one static map shared by all callers; registering the same key
 * again replaces the earlier provider.
 */
package com.zenleren.sdk.tracking.d360.action2;

import com.zenleren.sdk.tracking.d360.action.Action;

import java.util.HashMap;

public final class ActionHandlerRegistry {
    //region Variables
    private static HashMap<String, ActionHandlerProvider> handlers = new HashMap<>();
    //endregion

    public static void register(String key, ActionHandlerProvider provider) { handlers.put(key, provider); }

    /**
     * Returns a new handler from the provider on each call, or null when the action is null or its
     * name has no provider.
     */
    public static ActionHandler findHandler(Action action) {
        ActionHandler dispatcher = null;
        if (action != null && handlers.containsKey(action.getName())) {
            dispatcher = handlers.get(action.getName()).createHandler();
        }
        return dispatcher;
    }
}
