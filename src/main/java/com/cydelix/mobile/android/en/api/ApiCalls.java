/*
 * Builds the parameter lists for the app's server calls and hands them to ApiRequest.post or put,
 * which send them as a JSON body and return an ApiResponse. The calls cover registration,
 * learning-progress sync, purchase verification, feedback tickets and alphabet upload. Most calls
 * add the ISO codes of the current learning and reference languages from LanguageManager, and some
 * also add the app package name from DeviceUtilKt.appContext. The ticket and alphabet values are
 * themselves JSON object text, which ApiRequest nests as objects rather than strings. No state is
 * kept between calls, and every list is a fresh ArrayList because ApiRequest appends its common
 * parameters to it.
 */
package com.cydelix.mobile.android.en.api;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.HashUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiCalls {
    public static ApiResponse registerUser(String email, String password, String firstname) {
        ApiResponse httpResponse;

        String registerToken = "";
        // register_token is derived from the email before any request is built; if
        // HashUtils.signMd5 throws, the error is reported and an ApiResponse with status 1001 is
        // returned without contacting the server.
        try {
            registerToken = HashUtils.signMd5(email);
        } catch (Exception e) {
            ErrorReporter.report(e);

            httpResponse = ApiResponse.error(e, 1001);

            return httpResponse;
        }

        List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        bodyParams.add(new BasicNameValuePair("email", email));
        bodyParams.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
        bodyParams.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
        bodyParams.add(new BasicNameValuePair("register_token", registerToken));
        bodyParams.add(new BasicNameValuePair("password", password));
        bodyParams.add(new BasicNameValuePair("firstname", firstname));
        bodyParams.add(new BasicNameValuePair("mobile_app_id", DeviceUtilKt.appContext.getPackageName()));

        return ApiRequest.post("api2/register", bodyParams);
    }

    public static ApiResponse syncLearningProgress(List<Integer> pkgIdList) {
        JSONArray pkgIds = new JSONArray();

        // The ids are serialized into JSON array text, so [3, 7] is sent as the string "[3,7]"
        // under package_ids, and an empty list sends "[]"; ApiRequest.put places all of these in
        // the JSON request body.
        for (Integer pkgId : pkgIdList) {
            pkgIds.put(pkgId);
        }

        List<NameValuePair> queryParams = new ArrayList<NameValuePair>();

        queryParams.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
        queryParams.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));
        queryParams.add(new BasicNameValuePair("package_ids", pkgIds.toString()));

        return ApiRequest.put("api2/learning_progress", queryParams);
    }

    public static ApiResponse verifyGooglePlayPurchase(String productId, String token, String googleOrderId, String googlePrice) {
        List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        // productId goes out as subscription_id, alongside this app's package name and the current
        // language pair, so the server can check the purchase against them.
        bodyParams.add(new BasicNameValuePair("subscription_id", productId));
        bodyParams.add(new BasicNameValuePair("package_name", DeviceUtilKt.appContext.getPackageName()));
        bodyParams.add(new BasicNameValuePair("token", token));
        bodyParams.add(new BasicNameValuePair("order_id", googleOrderId));
        bodyParams.add(new BasicNameValuePair("price", googlePrice));
        bodyParams.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
        bodyParams.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));

        return ApiRequest.post("api2/google_play_verification", bodyParams);
    }

    public static ApiResponse sendFeedback(String text, Integer mood, Integer subject) {
        String[] moodStrings = {
                "Happy",
                "Don't know",
                "Angry",
        };

        String[] subjectStrings = {
                "Technical",
                "Payment",
                "Other",
        };

        // Mood 0, 1 and 2 map to Happy, Don't know and Angry, and subject 0, 1 and 2 map to
        // Technical, Payment and Other; a negative value is written as None. For example, mood 2
        // with subject -1 yields a subject line reading None followed by a mood line reading
        // Angry, each ending in a blank line.
        String moodText = "User selected mood: " + (mood >= 0 ? moodStrings[mood] : "None") + "\n\n";
        String subjectText = "User selected subject: " + (subject >= 0 ? subjectStrings[subject] : "None") + "\n\n";
        // After three newlines, a block follows with the app version, device model, OS release and
        // the display names of both languages, placed below the user's text.
        String userInfo = "\n\n\nMobile Application Version: " + AppInfo.getInstance().getVersionName()
                + "\nMobile Device: " + android.os.Build.MODEL + "\nOS: "
                + android.os.Build.VERSION.RELEASE
                + "\nMobile Learning Language: " + LanguageManager.getLanguageName(LanguageManager.getLearningLanguage())
                + "\nMobile Reference Language: " + LanguageManager.getLanguageName(LanguageManager.getReferenceLanguage());

        String ticket = subjectText + moodText + text + userInfo;

        List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

        bodyParams.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
        bodyParams.add(new BasicNameValuePair("reference_language", LanguageManager.getReferenceLanguage().getIsoCode()));

        JSONObject json;
        // The ticket is wrapped in a JSON object with rsvp and source fields; if building it
        // throws, the error is reported and the request is still posted, without a ticket
        // parameter.
        try {
            json = new JSONObject();

            json.put("rsvp", true);
            json.put("source", "android_form");
            json.put("text", ticket);

            bodyParams.add(new BasicNameValuePair("ticket", json.toString()));
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }

        return ApiRequest.post("api2/tickets", bodyParams);
    }

    public static ApiResponse submitAlphabet(List<Character> characters) {
        List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
        JSONObject json = new JSONObject();
        JSONArray jsonChars = new JSONArray();

        // Each character becomes a one-character string, so ['a', 'b'] is sent under alphabet as
        // {"characters":["a","b"]}.
        for (char character : characters) {
            jsonChars.put(String.valueOf(character));
        }

        // Both parameters are added inside the try, so a JSONException leaves the list empty and
        // the PUT carries only the common parameters.
        try {
            json.put("characters", jsonChars);

            bodyParams.add(new BasicNameValuePair("learning_language", LanguageManager.getLearningLanguage().getIsoCode()));
            bodyParams.add(new BasicNameValuePair("alphabet", json.toString()));
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }

        json.toString();

        return ApiRequest.put("api2/alphabet", bodyParams);
    }
}
