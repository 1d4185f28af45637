/*
 * Keeps lesson snapshots as one JSON document in the "lessonSaveData" entry of a private
 * SharedPreferences file. Every public method loads and parses the whole document, then walks down
 * to the current user and language pair; save and remove write the whole document back. Missing
 * levels are created empty on the way, so lookups for an unknown user, pair or lesson find
 * nothing. JSON errors are reported instead of thrown.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import org.json.JSONException;
import org.json.JSONObject;

// Lesson data is stored per user, then per "reference>learning" language pair, then per lesson id.
public final class LessonSaveDataStore
{

    public LessonSaveDataStore()
    {
    }

    /**
     * With user U, pair "en>fr" and id 42, the data lands at saved[U]["en>fr"]["42"], replacing
     * any earlier entry for 42.
     */
    public static void saveLesson(Context context, long l, JSONObject lessonData)
    {
        try
        {
            JSONObject saved = loadLessonData(context);
            UserPreferences.getInstance();
            // The user name read here is the top-level key, so a different user name sees a
            // different set of lessons.
            String user = UserPreferences.getUserName();
            JSONObject userLessons;
            JSONObject pairLessons;
            String pair;
            if(saved.has(user))
                userLessons = (JSONObject)saved.get(user);
            else
                userLessons = new JSONObject();
            pair = lessonKey();
            if(userLessons.has(pair))
                pairLessons = (JSONObject)userLessons.get(pair);
            else
                pairLessons = new JSONObject();
            // JSON keys are strings, so the id is written in decimal; for example, 42 becomes
            // "42".
            pairLessons.put((new StringBuilder()).append(l).toString(), lessonData);
            userLessons.put(pair, pairLessons);
            saved.put(user, userLessons);
            storeLessonData(context, saved);
            return;
        }
        catch(JSONException jsonexception)
        {
            ErrorReporter.report(jsonexception);
        }
    }

    /**
     * Removing an absent lesson changes nothing, but the document is still written back, adding
     * empty user and pair objects if they were missing.
     */
    public static void removeLesson(Context context, long l)
    {
        try
        {
            JSONObject saved = loadLessonData(context);
            UserPreferences.getInstance();
            String user = UserPreferences.getUserName();
            JSONObject userLessons;
            JSONObject pairLessons;
            String pair;
            String lessonId;
            if(saved.has(user))
                userLessons = (JSONObject)saved.get(user);
            else
                userLessons = new JSONObject();
            pair = lessonKey();
            if(userLessons.has(pair))
                pairLessons = (JSONObject)userLessons.get(pair);
            else
                pairLessons = new JSONObject();
            lessonId = (new StringBuilder()).append(l).toString();
            if(pairLessons.has(lessonId))
                pairLessons.remove(lessonId);
            userLessons.put(pair, pairLessons);
            saved.put(user, userLessons);
            storeLessonData(context, saved);
            return;
        }
        catch(JSONException jsonexception)
        {
            ErrorReporter.report(jsonexception);
        }
    }

    /**
     * Returns null when the lesson is absent or when a JSONException is reported.
     */
    public static JSONObject getLesson(Context context, long l)
    {
        try
        {
            JSONObject saved = loadLessonData(context);
            UserPreferences.getInstance();
            String user = UserPreferences.getUserName();
            JSONObject userLessons;
            String pair;
            JSONObject pairLessons;
            String lessonId;
            if(saved.has(user))
                userLessons = (JSONObject)saved.get(user);
            else
                userLessons = new JSONObject();
            pair = lessonKey();
            if(userLessons.has(pair))
                pairLessons = (JSONObject)userLessons.get(pair);
            else
                pairLessons = new JSONObject();
            lessonId = (new StringBuilder()).append(l).toString();
            if(pairLessons.has(lessonId))
                return (JSONObject)pairLessons.get(lessonId);
        }
        catch(JSONException jsonexception)
        {
            ErrorReporter.report(jsonexception);
        }
        return null;
    }

    /**
     * Each call loads and parses the full document.
     */
    public static boolean hasLesson(Context context, long l)
    {
        return getLesson(context, l) != null;
    }

    /**
     * Reference code "en" with learning code "fr" gives "en>fr", so each language pair's lessons
     * are stored apart.
     */
    private static String lessonKey()
    {
        return (new StringBuilder()).append(LanguageManager.getReferenceLanguage().getApiCode()).append(">").append(LanguageManager.getLearningLanguage().getApiCode()).toString();
    }

    /**
     * An absent entry yields an empty object. Text that is not valid JSON is reported and also
     * treated as empty, so the next save overwrites it.
     */
    private static JSONObject loadLessonData(Context context)
    {
        String s = context.getApplicationContext().getSharedPreferences("lessonSaveData", 0).getString("lessonSaveData", null);
        if(s != null)
            try
            {
                return new JSONObject(s);
            }
            catch(JSONException jsonexception)
            {
                ErrorReporter.report(jsonexception);
                return new JSONObject();
            }
        else
            return new JSONObject();
    }

    private static void storeLessonData(Context context, JSONObject jsonobject)
    {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after sees the new document.
        context.getApplicationContext().getSharedPreferences("lessonSaveData", 0).edit().putString("lessonSaveData", jsonobject.toString()).apply();
    }
}
