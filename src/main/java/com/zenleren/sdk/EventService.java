/*
 * Public entry point for logging app events. Each method checks SdkCore initialization, adds its
 * standard keys to the caller's details map and passes the named event to the EventsController.
 * The controller is fetched from SdkCore on first use and then cached. Before initialization every
 * method only logs an error and drops the event.
 */
package com.zenleren.sdk;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.util.D360Logger;

import java.util.HashMap;

public final class EventService {

    private final String serviceName = "D360EventService";
    private EventsController eventsController;

    /**
     * Fetches the controller lazily and caches it. Before initialization it stays null and this
     * returns null, so every caller checks isInitialized first to avoid a NullPointerException.
     */
    private EventsController getEventsController() {
        if(eventsController == null) {
            if (SdkCore.getInstance().isInitialized()) {
                eventsController = ((EventsController) SdkCore.getInstance().getService("EventsController"));
            } else {
                D360Logger.error("[" + serviceName + "#getEventsController()] Calling events service before SDK initializes");
            }
        }
        return eventsController;
    }

    public final void logCustomEvent(String eventName, HashMap<String, Object> eventDetails) {
        if (SdkCore.getInstance().isInitialized()) {
            // Custom events keep the caller's own name and go through logCustomEvent, while the
            // fixed-name helpers below call logEvent.
            getEventsController().logCustomEvent(eventName, eventDetails);
        } else {
            D360Logger.error("[" + serviceName + "#logCustomEvent()] Calling events service before SDK initializes");
        }
    }

    public final void logPurchase(float price, String currency, Integer numItems, HashMap<String, Object> eventDetails) {
        if (SdkCore.getInstance().isInitialized()) {
            // A map passed by the caller is changed in place, so the added keys stay in it after
            // the call; a null map is replaced with a fresh one.
            HashMap<String, Object> details = eventDetails;
            if (details == null) {
                details = new HashMap<>();
            }
            // For example, logPurchase(9.99f, "EUR", 2, null) sends d360_app_shop_purchase with
            // {price=9.99, currency=EUR, item_count=2}. A null currency or count leaves that key
            // out, and these keys overwrite caller entries of the same name.
            details.put("price", Float.valueOf(price));
            if (currency != null) {
                details.put("currency", currency);
            }
            if (numItems != null) {
                details.put("item_count", numItems);
            }
            getEventsController().logEvent("d360_app_shop_purchase", details);
            return;
        }
        D360Logger.error("[" + serviceName + "#logPurchase()] Calling events service before SDK initializes");
    }

    public final void logUserRegister(String registrationMethod, HashMap<String, Object> eventDetails) {
        if (SdkCore.getInstance().isInitialized()) {
            HashMap<String, Object> details = eventDetails;
            if (details == null) {
                details = new HashMap<>();
            }
            // A null method is still stored under "method", because HashMap accepts null values.
            details.put("method", registrationMethod);
            getEventsController().logEvent("d360_app_user_register", details);
            return;
        }
        D360Logger.error("[" + serviceName + "#logUserRegister()] Calling events service before SDK initializes");
    }

    public final void logUserLogin(String loginMethod, HashMap<String, Object> eventDetails) {
        if (SdkCore.getInstance().isInitialized()) {
            HashMap<String, Object> details = eventDetails;
            if (details == null) {
                details = new HashMap<>();
            }
            details.put("method", loginMethod);
            getEventsController().logEvent("d360_app_user_login", details);
            return;
        }
        D360Logger.error("[" + serviceName + "#logUserLogin()] Calling events service before SDK initializes");
    }
}
