/*
 * Stand-in for the app's own event tracker server (tracker.example, and tracker-cn.example for
 * staging), which EventUploader posts event batches to. The maker's server can't be had: this one
 * takes POST /v1/events with a JSON body {"events":[{name, version, created_at, ...params}, ...]},
 * keeps the events, and answers 202 Accepted, the only answer after which the app deletes them.
 * A body that is not such a batch gets 400, so the app keeps the events and sends them again.
 */
package com.cydelix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class EventTrackerSite implements StandInServer.Site {
    private final List<JsonObject> events = new ArrayList<>();

    /** Serves both tracker hosts with one site. */
    public static EventTrackerSite serve() throws IOException {
        EventTrackerSite site = new EventTrackerSite();
        StandInServer.serve("tracker.example", site);
        StandInServer.serve("tracker-cn.example", site);
        return site;
    }

    /** The events received so far, in the order they came. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/v1/events")) {
            StandInServer.respond(exchange, 404, "text/plain", "not found");
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            StandInServer.respond(exchange, 405, "text/plain", "POST only");
            return;
        }
        List<JsonObject> batch = new ArrayList<>();
        try {
            JsonArray received = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject().getAsJsonArray("events");
            for (JsonElement event : received) {
                JsonObject object = event.getAsJsonObject();
                if (!object.has("name") || !object.has("version") || !object.has("created_at")) {
                    throw new IllegalStateException("event without name, version or created_at: " + object);
                }
                batch.add(object);
            }
        } catch (RuntimeException e) {
            StandInServer.respond(exchange, 400, "text/plain", "bad batch: " + e.getMessage());
            return;
        }
        synchronized (this) {
            events.addAll(batch);
        }
        StandInServer.respond(exchange, 202, "application/json", "{}");
    }
}
