/*
 * IntentService that dispatches each intent, on its worker thread, to the handler registered for
 * that intent's action. Handlers are added and removed through static methods, so the table
 * outlives service instances and must be filled before a matching intent arrives. Intents that
 * have no action or no registered handler are ignored.
 */
package com.zenleren.sdk;

import android.app.IntentService;
import android.content.Intent;

import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;

public class D360BackgroundService extends IntentService {

    /**
     * Holds one handler per action string, and registering the same action again replaces the
     * earlier handler.
     */
    private static final HashMap<String, BackgroundActionHandler> handlers = new HashMap<>();

    public static void registerHandler(String action, BackgroundActionHandler handler) {
        handlers.put(action, handler);
    }

    public static void unregisterHandler(String action) {
        handlers.remove(action);
    }

    public D360BackgroundService() {
        super("com.zenleren.sdk.BackgroundActionHandler");
    }

    public D360BackgroundService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null || intent.getAction() == null) {
            return;
        }
        String toPerform = intent.getAction();
        // Exceptions from a handler are caught and logged, so one failing action does not stop the
        // service from handling later intents.
        try {
            D360Logger.info("[D360BackgroundService#onHandleIntent] Action to perform in the background: " + toPerform);
            if (handlers.containsKey(toPerform)) {
                D360Logger.info("[D360BackgroundService#onHandleIntent] Handler available for action: " + toPerform);
                handlers.get(toPerform).handle(intent);
            }
        } catch (Exception e) {
            D360Logger.error("[D360BackgroundService#onHandleIntent] Exception caught in the background service. Message: " + e.getMessage());
        }
    }
}
