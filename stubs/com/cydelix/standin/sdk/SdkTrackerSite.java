/*
 * Stand-in for the tracking SDK's own tracker server (rt.tracker.example), which is the maker's and
 * can't be had. It takes the SDK's event batches (POST /xray/events/sdk/v1), checks each request's
 * D360-Signature (Base64 of HmacSHA512 over the body, keyed with the app's hex api key), registers
 * devices on their d360_register event, keeps every other event it gets per device, and answers
 * with the per-event "events_status" list that the SDK's response parsers read. It also serves the
 * HTML overlays that push actions point at (GET /overlays/<id>.html), a plain page with the
 * d360://close and d360://action links that the SDK's overlay screen handles.
 */
package com.cydelix.standin.sdk;

import com.cydelix.standin.StandInServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SdkTrackerSite implements StandInServer.Site {

    public static final String HOST = "rt.tracker.example";
    private static final String PATH = "/xray/events/sdk/v1";
    private static final String OVERLAY_PAGE = "<!DOCTYPE html><html><body style=\"background:#fff;color:#222\">"
            + "<h1>Practice today</h1><p><a href=\"d360://action?actionJSON=%257B%2522n%2522%253A%2522ping%2522%257D\">Start</a></p>"
            + "<p><a href=\"d360://close\">Close</a></p></body></html>";

    private final String appId;
    private final byte[] apiKey;
    /** Api token of each registered device, by device id. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Events received from registered devices, in arrival order, each with its "device_id" added. */
    private final List<JSONObject> events = new ArrayList<>();

    public SdkTrackerSite(String appId, String hexApiKey) {
        this.appId = appId;
        this.apiKey = hexToBytes(hexApiKey);
    }

    /** Serves the tracker host with a new site for the app and returns it. */
    public static SdkTrackerSite serve(String appId, String hexApiKey) throws IOException {
        SdkTrackerSite site = new SdkTrackerSite(appId, hexApiKey);
        StandInServer.serve(HOST, site);
        return site;
    }

    /** The events received so far (registrations not included). */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The event names received so far, in order. */
    public synchronized List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) {
            names.add(event.optString("name"));
        }
        return names;
    }

    public boolean isRegistered(String deviceId) {
        return deviceId != null && devices.containsKey(deviceId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.matches("/overlays/[\\w-]+\\.html")) {
            StandInServer.respond(exchange, 200, "text/html", OVERLAY_PAGE);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            StandInServer.respond(exchange, 404, "text/plain", "not found");
            return;
        }
        String body = StandInServer.body(exchange);
        String signature = exchange.getRequestHeaders().getFirst("D360-Signature");
        if (!appId.equals(exchange.getRequestHeaders().getFirst("D360-App-Id")) || !signatureMatches(body, signature)) {
            StandInServer.respond(exchange, 403, "application/json", "{\"error\":\"invalid signature\"}");
            return;
        }
        try {
            JSONArray batch = new JSONObject(body).getJSONArray("events");
            String deviceId = exchange.getRequestHeaders().getFirst("D360-Device-Id");
            String apiToken = exchange.getRequestHeaders().getFirst("D360-Api-Token");
            boolean known = deviceId != null && apiToken != null && apiToken.equals(devices.get(deviceId));
            JSONArray statuses = new JSONArray();
            for (int i = 0; i < batch.length(); i++) {
                JSONObject event = batch.getJSONObject(i);
                JSONObject status = new JSONObject().put("id", event.getString("id")).put("status", "success");
                if ("d360_register".equals(event.optString("name"))) {
                    String newDeviceId = UUID.randomUUID().toString();
                    String newApiToken = UUID.randomUUID().toString().replace("-", "");
                    devices.put(newDeviceId, newApiToken);
                    status.put("registration_data", new JSONObject().put("api_token", newApiToken).put("device_id", newDeviceId));
                } else if (!known) {
                    StandInServer.respond(exchange, 401, "application/json", "{\"error\":\"unknown device\"}");
                    return;
                } else {
                    synchronized (this) {
                        events.add(new JSONObject(event.toString()).put("device_id", deviceId));
                    }
                }
                statuses.put(status);
            }
            StandInServer.respond(exchange, 200, "application/json", new JSONObject().put("events_status", statuses).toString());
        } catch (JSONException e) {
            StandInServer.respond(exchange, 400, "application/json", "{\"error\":\"invalid batch\"}");
        }
    }

    private boolean signatureMatches(String body, String signature) {
        if (signature == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(apiKey, "HmacSHA512"));
            byte[] expected = mac.doFinal(body.getBytes(StandardCharsets.UTF_8));
            return MessageDigest.isEqual(expected, Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
