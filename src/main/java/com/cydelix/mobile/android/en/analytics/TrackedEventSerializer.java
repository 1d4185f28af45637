package com.cydelix.mobile.android.en.Analytics;

import android.text.TextUtils;

import com.google.a.ac;
import com.google.a.ad;
import com.google.a.w;
import com.google.a.z;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Output per event is name, version and created_at, followed by each param under its own key.
 */
public final class TrackedEventSerializer implements ad {
    @Override
    public final w a(Object obj, Type type, ac context) {
        TrackedEvent event = (TrackedEvent) obj;
        z json = new z();
        json.a("name", event.getName());
        json.a("version", Integer.valueOf(event.getVersion()));
        // Uses the thread-local format because SimpleDateFormat must not be shared between
        // threads.
        json.a("created_at", EventJsonWriter.ISO_DATE_FORMAT.get().format(event.getCreatedAt()));
        for (Map.Entry<String, EventParam> param : event.getParams().entrySet()) {
            String stringValue;
            int paramType = param.getValue().getType();
            // Params of any other type are left out.
            if (paramType == ParamType.INTEGER) {
                // This cast holds only while IntParam alone uses ParamType.INTEGER.
                IntParam intParam = (IntParam) param.getValue();
                json.a((String) param.getKey(), Integer.valueOf(intParam.getValue()));
            } else if (paramType == ParamType.STRING) {
                // Empty string values are left out of the JSON.
                stringValue = param.getValue().toString();
                if (!TextUtils.isEmpty(stringValue)) {
                    json.a((String) param.getKey(), stringValue);
                }
            }
        }
        return json;
    }
}
