/*
 * Writes a TrackedEvent as one flat JSON object. name, version and created_at come first, then
 * each parameter as a top-level member of its own: a number for INTEGER parameters and a string
 * for STRING ones.
 */
package com.cydelix.mobile.android.en.analytics;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public final class TrackedEventSerializer implements JsonSerializer<TrackedEvent> {
    @Override
    public final JsonElement serialize(TrackedEvent event, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("name", event.getName());
        json.addProperty("version", Integer.valueOf(event.getVersion()));
        json.addProperty("created_at", EventJsonWriter.ISO_DATE_FORMAT.get().format(event.getCreatedAt()));
        // Parameters with any other type code are skipped. addProperty replaces an existing
        // member, so a parameter named "name" or "version" would overwrite that field.
        for (Map.Entry<String, EventParam> param : event.getParams().entrySet()) {
            String stringValue;
            int paramType = param.getValue().getType();
            if (paramType == ParamType.INTEGER) {
                IntParam intParam = (IntParam) param.getValue();
                json.addProperty(param.getKey(), Integer.valueOf(intParam.getValue()));
            } else if (paramType == ParamType.STRING) {
                // Empty string values are left out of the JSON.
                stringValue = param.getValue().toString();
                // TextUtils.isEmpty is also true for null, so null values are left out as well.
                if (!TextUtils.isEmpty(stringValue)) {
                    json.addProperty(param.getKey(), stringValue);
                }
            }
        }
        return json;
    }
}
