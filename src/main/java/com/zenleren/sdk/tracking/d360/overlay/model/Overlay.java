package com.zenleren.sdk.tracking.d360.overlay.model;

import com.zenleren.sdk.util.D360Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class models the object sent by the platform for the overlay definition
 * <p/>
 * This is the information sent by the platform (json)
 * {
 * overlayId: "abc123",
 * t: "html",
 * d: {
 * u: HTML_URL,
 * preload: <Boolean>
 * },
 * isOverlayFullscreen: <Boolean>,
 * tr: {
 * _custom_field_1: "value",
 * _custom_field_2: "value"
 * ... any number of fields
 * }
 * }
 */
public final class Overlay {

    /**
     * Overlay unique id (if not exists, then will generate one)
     */
    private String id;

    /**
     * The "tr" object in json data (tracking)
     * {
     * _custom_field_1: "value",
     * _custom_field_2: "value"
     * NOTE: any number of items
     * }
     */
    private JSONObject trackingData;

    /**
     * The content of the overlay
     */
    private OverlayContent content;

    /**
     * Overlay type
     */
    private OverlayType type;

    /**
     * Whether the overlay is full screen or not
     */
    private boolean fullscreen;


    public final String getId() {
        return id;
    }

    /**
     * Returns the tracking data of the overlay
     *
     * @return tracking data as it came from inside "tr" tag, that is in the internal JSONObject format
     */
    public final JSONObject getTrackingData() {
        return trackingData;
    }

    public final Overlay setTrackingData(JSONObject trackingData) {
        this.trackingData = trackingData;
        return this;
    }

    public final OverlayType getType() {
        return type;
    }

    public final OverlayContent getContent() {
        return content;
    }

    public final boolean isFullscreen() {
        return fullscreen;
    }


    /**
     * Model as json string
     */
    @Override
    public final String toString() {
        // If building the JSON fails, the default Object string is returned instead.
        String str = super.toString();

        try {

            JSONObject json = new JSONObject();
            json.put("overlayId", id);
            json.put("tr", trackingData);
            json.put("t", type);
            // org.json drops a key whose value is null, so "d" (and "tr" above) is left out when
            // there is no content or tracking data.
            json.put("d", content != null ? content.toJson() : null);
            json.put("isOverlayFullscreen", fullscreen);

            str = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Loads an Overlay object from json string data. Will throw exception if data can't be parsed.
     * Returns null when there is no data or the overlay type is unknown.
     */
    public static Overlay fromJsonString(String jsonStr) throws JSONException {
        // A null or empty string returns null without parsing; malformed text throws
        // JSONException.
        if (jsonStr != null && !jsonStr.isEmpty()) {
            JSONObject json = new JSONObject(jsonStr);

            // An empty object such as "{}" also yields null.
            if (json.length() != 0) {
                String id = json.optString("overlayId");
                JSONObject trackingData = json.optJSONObject("tr");

                // optString gives "" for a missing key, so a missing or empty "overlayId" gets a
                // random UUID and every parsed overlay has an id.
                if (id == null || id.isEmpty()) {
                    id = UUID.randomUUID().toString();
                    D360Logger.info("[Overlay#fromJsonString()] Overlay.id generated: " + id);
                }

                OverlayType type;
                String stype = json.optString("t");
                // Only the exact spellings "html" and "HTML" are recognised; anything else, e.g.
                // "Html", makes the type UNKNOWN and the method return null.
                if ("html".contentEquals(stype) || "HTML".contentEquals(stype)) {
                    type = OverlayType.HTML;
                } else {
                    type = OverlayType.UNKNOWN;
                }

                if (type != OverlayType.UNKNOWN) {
                    OverlayContent content = null;

                    if (type == OverlayType.HTML) {
                        // An HTML overlay without "d" yields null. If "d" is present but empty or
                        // "{}", the overlay is still built, with null content.
                        if (json.has("d")) {
                            // "d" is read as text and parsed again, so a nested object works, but
                            // a plain non-JSON string throws JSONException.
                            String _content = json.optString("d");

                            if (_content != null && !_content.isEmpty()) {
                                JSONObject j = new JSONObject(_content);

                                if (j.length() != 0) {
                                    String url = j.optString("u");
                                    // preload is true when the key is absent; getBoolean throws if
                                    // the value is not a boolean.
                                    boolean preload = true;

                                    if (j.has("preload")) {
                                        preload = j.getBoolean("preload");
                                    }

                                    HtmlContent h = new HtmlContent();
                                    h.setUrl(url).setPreload(preload);

                                    content = h;
                                }
                            }
                        } else {
                            return null;
                        }
                    }

                    // Fullscreen is true when the key is absent or not a boolean.
                    boolean isOverlayFullscreen = json.optBoolean("isOverlayFullscreen", true);

                    Overlay model = new Overlay();
                    model.id = id;
                    model.trackingData = trackingData;
                    model.type = type;
                    model.content = content;
                    model.fullscreen = isOverlayFullscreen;

                    return model;
                }
            }
        }

        return null;
    }

}
