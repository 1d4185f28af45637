/*
 * Sends requests to the service and turns each reply into an ApiResponse. get and delete
 * URL-encode every parameter into the query string, while post and put serialize them into a UTF-8
 * JSON body. Both paths first append the shared client parameters, set the same headers, run the
 * request on a fresh HTTP client and parse the reply text. The signed-in state from DeviceUtilKt
 * chooses the host and decides whether credentials are attached. Exceptions raised while sending
 * or reading are reported and returned as an ApiResponse with status 1001, so callers check the
 * status instead of catching.
 */
package com.cydelix.mobile.android.en.api;

import android.os.Build;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.analytics.EventUploader;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.HashUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class ApiRequest {
    public static ApiResponse get(String endpoint, List<NameValuePair> params) {
        return sendWithQuery(new HttpGet(), endpoint, params);
    }

    public static ApiResponse delete(String endpoint, List<NameValuePair> params) {
        return sendWithQuery(new HttpDelete(), endpoint, params);
    }

    public static ApiResponse post(String endpoint, List<NameValuePair> params) {
        return sendWithBody(new HttpPost(), endpoint, params);
    }

    public static ApiResponse put(String endpoint, List<NameValuePair> params) {
        return sendWithBody(new HttpPut(), endpoint, params);
    }

    private static ApiResponse sendWithBody(HttpEntityEnclosingRequestBase request, String endpoint, List<NameValuePair> params) {
        ApiResponse httpResponse;

        // buildUri runs before the try, so an exception it throws reaches the caller instead of
        // becoming a 1001 response.
        URI uri = buildUri(endpoint);

        try {
            setHeaders(request, uri);

            // The common parameters are appended to the caller's own list, so that list must be
            // mutable and keeps the added entries. Because JSONObject.put replaces an existing
            // key, a common parameter such as client_version overrides a caller value with the
            // same name.
            params.addAll(buildCommonParams());

            JSONObject jsonRequest = new JSONObject();

            for (NameValuePair param : params) {
                // These values already hold serialized JSON objects and are nested as objects
                if (param.getName().equals("alphabet") || param.getName().equals("ticket")) {
                    // If an alphabet or ticket value is not valid JSON object text, the
                    // JSONException is caught below, and the request is never sent.
                    jsonRequest.put(param.getName(), new JSONObject(param.getValue()));
                } else {
                    jsonRequest.put(param.getName(), param.getValue());
                }
            }

            new StringBuilder("json: ").append(jsonRequest.toString());

            // The entity carries its own UTF-8 encoding and JSON content type, in addition to the
            // Content-Type header already set by setHeaders.
            StringEntity stringEntity = new StringEntity(jsonRequest.toString(), HTTP.UTF_8);
            stringEntity.setContentEncoding(HTTP.UTF_8);
            stringEntity.setContentType("application/json");

            request.setEntity(stringEntity);

            String result = execute(request);

            // execute returns the reply text whatever the HTTP status, so parse decides success or
            // failure from the JSON head.
            httpResponse = ApiResponse.parse(result);
        } catch (Exception e) {
            ErrorReporter.report(e);
            httpResponse = ApiResponse.error(e, 1001);
        }

        return httpResponse;
    }


    private static ApiResponse sendWithQuery(HttpRequestBase request, String endpoint, List<NameValuePair> params) {
        ApiResponse httpResponse;

        // The common parameters are added before encoding so that they also appear in the query.
        // For example, endpoint api2/x with name "a b" becomes api2/x?name=a+b&client_device=... .
        params.addAll(buildCommonParams());

        URI uri = buildUri(endpoint + "?" + URLEncodedUtils.format(params, HTTP.UTF_8));

        try {
            setHeaders(request, uri);

            String result = execute(request);

            httpResponse = ApiResponse.parse(result);
        } catch (Exception e) {
            ErrorReporter.report(e);
            httpResponse = ApiResponse.error(e, 1001);
        }

        return httpResponse;
    }

    /**
     * The device id is sent twice, as X-Id and as X-Device-UDID, and X-ApiToken is a fresh
     * HashUtils.buildSignature value on each call. X-Language carries the API code of the
     * reference language, not the learning language. Content-Type is set even for GET and DELETE,
     * which have no body.
     */
    private static void setHeaders(HttpRequestBase request, URI uri) {
        request.setURI(uri);

        request.addHeader("Content-Type", "application/json");
        request.addHeader("X-Language", LanguageManager.getReferenceLanguage().getApiCode());
        request.addHeader("X-Device", "Android");
        request.addHeader("X-Id", DeviceUtilKt.getDeviceId());
        request.addHeader("X-ApiToken", HashUtils.buildSignature());
        request.addHeader("X-Device-UDID", DeviceUtilKt.getDeviceId());
        request.addHeader("User-Agent", buildUserAgent());
    }


    private static String execute(HttpUriRequest request) throws IOException {
        // A new client is created per call, so connections and cookies are not shared between
        // requests.
        AbstractHttpClient client = new DefaultHttpClient();

        // Credentials are attached only when signed in, for the request's host and any port (-1).
        // buildUri uses the same check.
        if (!DeviceUtilKt.isNotSignedIn()) {
            client.getCredentialsProvider().setCredentials(
                    new AuthScope(request.getURI().getHost(), -1),
                    new UsernamePasswordCredentials("USERNAME", "PASSWORD")
            );
        }

        try {
            HttpResponse response = client.execute(request);
            // The whole entity is read into a string before the finally block shuts down the
            // connection manager, which releases the connection whether or not execution threw.
            String result = EntityUtils.toString(response.getEntity());

            new StringBuilder("data from response (").append(request.getURI()).append("): ").append(result);

            return result;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static List<NameValuePair> buildCommonParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String device = Build.DEVICE;
        params.add(new BasicNameValuePair("client_device", device));

        String version = AppInfo.getInstance().getVersionName();
        params.add(new BasicNameValuePair("client_version", version));

        String os = "android " + android.os.Build.VERSION.RELEASE;
        params.add(new BasicNameValuePair("client_operating_system", os));

        // auth_token is added only when the stored token is non-empty; otherwise only
        // client_device, client_version and client_operating_system are sent.
        if (UserPreferences.getInstance().getAuthToken().compareTo("") != 0) {
            String authToken = UserPreferences.getInstance().getAuthToken();
            params.add(new BasicNameValuePair("auth_token", authToken));
        }

        return params;
    }

    private static URI buildUri(String endpoint) {
        String baseUrl = "https://www.service.example";
        String url;

        // Signed-in users go to the alternate host and everyone else to the default one. Either
        // way the endpoint is joined with a single slash, so api2/register becomes the host
        // followed by /api2/register.
        if (!DeviceUtilKt.isNotSignedIn()) {
            baseUrl = "https://www.service-cn.example";
            url = baseUrl + "/" + endpoint;
            new StringBuilder("send request to url: ").append(url);
        } else {
            url = baseUrl + "/" + endpoint;
            new StringBuilder("send request to url: ").append(url);
        }

        return URI.create(url);
    }

    /**
     * Produces a string of the form LangApp[-Language]/version (Android release; vendor; source;
     * medium; locale). The language suffix is the learning language name, and it is left out for
     * multi-language apps.
     */
    public static String buildUserAgent() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("LangApp");

        if (!AppInfo.getInstance().isMultiLanguageApp(DeviceUtilKt.appContext)) {
            stringBuilder.append("-").append(LanguageManager.getLanguageName(LanguageManager.getLearningLanguage()));
        }

        stringBuilder.append("/");


        stringBuilder.append(AppInfo.getVersionName()).append(" (");

        stringBuilder.append("Android " + android.os.Build.VERSION.RELEASE).append("; ");

        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;

        // If the model name already starts with the manufacturer name, use it alone as vendor
        String vendor;
        // The prefix check is case-sensitive. With manufacturer maker and model maker m1, only the
        // model is used; with model m1, the result is the capitalized manufacturer followed by m1.
        if (model.startsWith(manufacturer)) {
            vendor = EventUploader.capitalize(model);
        } else {
            vendor = EventUploader.capitalize(manufacturer) + " " + model;
        }
        stringBuilder.append(vendor).append("; ");

        stringBuilder.append(DeviceUtilKt.defaultSource).append("; ");
        stringBuilder.append(DeviceUtilKt.defaultMedium).append("; ");

        // The string ends with the current configuration locale, such as en_US, followed by the
        // closing parenthesis.
        stringBuilder.append(DeviceUtilKt.appContext.getResources().getConfiguration().locale.toString()).append(')');

        return stringBuilder.toString();
    }
}
