/*
 * Converts push Bundles to JSON and copies the d360 extra from a Bundle onto an Intent.
 */
package com.zenleren.sdk.util;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BundleUtil {

    public static JSONObject toJsonObject(Bundle src) {

        JSONObject payload = new JSONObject();

        if (null == src) {
            return payload;
        }

        for (String key : src.keySet()) {
            Object value = src.get(key);
            boolean putSuccess = false;
            // A string that parses as a JSON object or array is stored parsed rather than as text,
            // so "{\"a\":1}" becomes a nested object; both parses are tried, letting an array
            // string fail the first and pass the second.
            if (value instanceof String) {
                try {
                    payload.put(key, new JSONObject((String)value));
                    putSuccess = true;
                } catch (JSONException e) {}

                try {
                    payload.put(key, new JSONArray((String)value));
                    putSuccess = true;
                } catch (JSONException e) {}
            }

            if (putSuccess) {
                continue;
            }

            try {
                // Null Bundle values become JSONObject.NULL so the key is kept instead of being
                // removed by put.
                if (null == value) {
                    value = JSONObject.NULL;
                }
                payload.put(key, value);
            } catch (JSONException ex) {
                D360Logger.error("[BundleUtil#getBundleAsJSONObject()] Unable to produce valid JSONObject! Message: " + ex.getMessage());
                ex.printStackTrace();
            }
        }

        return payload;
    }

    public static Intent copyD360Extra(Intent dest, Bundle src) {
        if (null != src && null != dest && src.containsKey("d360")) {
            // Only string values are copied; getString gives null for a non-string d360 value.
            dest.putExtra("d360", src.getString("d360"));
        }
        return dest;
    }
}
