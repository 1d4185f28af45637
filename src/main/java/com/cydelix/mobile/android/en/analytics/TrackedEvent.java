/*
 * One analytics event as stored on disk and uploaded: its name, a version number, its creation
 * time and a parameter map. The constructor merges per-session values from LanguageManager and
 * UserPreferences with the caller's parameters. getFileName derives the storage file name, which
 * EventTracker uses to write the file and EventStorage uses to delete it.
 */
package com.cydelix.mobile.android.en.analytics;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TrackedEvent implements Serializable {
    private Date createdAt;
    private String name;
    private HashMap<String, EventParam> params;
    private int version = 1;

    public TrackedEvent(String name, Map<String, EventParam> eventParams, int version) {
        this.name = name;
        HashMap combinedParams = new HashMap();
        HashMap sessionParams = new HashMap();
        sessionParams.put("reference_language_alpha3", new StringParam(LanguageManager.getReferenceLanguage().getApiCode()));
        sessionParams.put("learn_language_alpha3", new StringParam(LanguageManager.getLearningLanguage().getApiCode()));
        sessionParams.put("locale", new StringParam(LanguageManager.getReferenceLanguage().getLocale().toString()));
        String uuid = UserPreferences.getInstance().getCydelixUuid();
        if (uuid != null && uuid.length() > 0) {
            sessionParams.put("uuid", new StringParam(uuid));
        }
        combinedParams.putAll(sessionParams);
        // Caller parameters are merged last, so a caller key such as "locale" replaces the session
        // value.
        combinedParams.putAll(eventParams);
        this.params = combinedParams;
        this.version = version;
        this.createdAt = new Date();
    }

    public final String getName() {
        return this.name;
    }

    public final int getVersion() {
        return this.version;
    }

    public final Date getCreatedAt() {
        return this.createdAt;
    }

    public final HashMap<String, EventParam> getParams() {
        return this.params;
    }

    public final String getFileName() {
        // A new formatter on each call, fixed to UTC and to milliseconds, gives the same name for
        // the same createdAt on any thread and in any time zone. The result is "btracker_" + name
        // + "_" + timestamp, and loadEvents finds the files by that prefix.
        SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        isoDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStamp = isoDateTimeFormat.format(this.createdAt);
        StringBuilder stringBuilder = new StringBuilder("btracker_");
        stringBuilder.append(this.name);
        stringBuilder.append("_");
        stringBuilder.append(timeStamp);
        return stringBuilder.toString();
    }
}
