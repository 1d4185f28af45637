/*
 * Sends one JSON batch of events to the analytics endpoint in a single HTTP POST and reports
 * whether the server accepted it. The shared instance is built lazily and caches a device id. Both
 * that id and the User-Agent read the EventTracker instance, so EventTracker.initialize must run
 * first. send returns true only for status 202, and the worker deletes a batch only then.
 */
package com.cydelix.mobile.android.en.analytics;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.util.ErrorReporter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class EventUploader {
    private static String deviceId;
    private static volatile EventUploader instance = null;

    private EventUploader() {
    }

    public static EventUploader getInstance() {
        if (instance == null) {
            synchronized (EventUploader.class) {
                // The device id is computed once, when the instance is first created, and kept in
                // the static field for every later header.
                instance = new EventUploader();
                deviceId = getDeviceId();
            }
        }
        return instance;
    }

    public final boolean send(String jsonString) {
        try {
            StringBuilder stringBuilder;
            // The endpoint is chosen on each call from the user's trial status.
            String endpointUrl = DeviceUtilKt.isNotTrialUser() ? "https://tracker.example/v1/events" : "https://tracker-cn.example/v1/events";
            HttpPost httpPost = new HttpPost(endpointUrl);
            String buildRelease = Build.VERSION.RELEASE;
            StringBuilder userAgentString = new StringBuilder("LangApp");
            // The User-Agent takes the form LangApp[-mode]/version (Android release; device;
            // source; medium; locale); the mode part is left out when the mode is "MULTI".
            if (!EventTracker.getInstance().isMulti()) {
                userAgentString.append(new StringBuilder("-").append(EventTracker.getInstance().getMode()).toString());
            }
            userAgentString.append(new StringBuilder("/").append(EventTracker.getInstance().getAppVersion()).append(" (").append(new StringBuilder("Android ").append(buildRelease).toString()).append("; ").toString());
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Device part: manufacturer "abc" with model "abc x1" gives "Abc x1", since the model
            // already starts with the maker; with model "X1" it gives "Abc X1".
            if (model.startsWith(manufacturer)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(capitalize(model)).append("; ");
                userAgentString.append(stringBuilder.toString());
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(capitalize(manufacturer)).append(" ").append(model).append("; ");
                userAgentString.append(stringBuilder.toString());
            }
            userAgentString.append(new StringBuilder(String.valueOf(DeviceUtilKt.defaultSource)).append("; ").append(DeviceUtilKt.defaultMedium).append("; ").toString());
            String locale = EventTracker.getInstance().getLocale();
            StringBuilder stringBuilder2 = new StringBuilder("getLocale:");
            stringBuilder2.append(locale);
            userAgentString.append(new StringBuilder(String.valueOf(locale)).append(")").toString());
            httpPost.addHeader("User-Agent", userAgentString.toString());
            httpPost.addHeader("X-Device-UDID", getDeviceId());
            StringEntity entity = new StringEntity(jsonString, "UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            stringBuilder2 = new StringBuilder("Sending Request URL: ");
            stringBuilder2.append(httpPost.getURI());
            stringBuilder2 = new StringBuilder("Sending Request Header: ");
            stringBuilder2.append(httpPost.getAllHeaders()[0]);
            stringBuilder2 = new StringBuilder("Sending Request Header: ");
            stringBuilder2.append(httpPost.getAllHeaders()[1]);
            stringBuilder2 = new StringBuilder("Sending Request Body: ");
            stringBuilder2.append(readEntity(httpPost.getEntity()));
            int receivedStatus;
            try {
                receivedStatus = httpClient.execute(httpPost).getStatusLine().getStatusCode();
            } finally {
                // The connection manager is shut down even when execute throws, so each call
                // closes what its own new client opened.
                httpClient.getConnectionManager().shutdown();
            }
            stringBuilder2 = new StringBuilder("Received Response: ");
            stringBuilder2.append(receivedStatus);
            // Only 202 counts as success; any other status, or any exception below, gives false,
            // so the events stay on disk and are sent again later.
            return receivedStatus == 202;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    private static String readEntity(HttpEntity e) {
        // Joins the entity's lines without their line breaks; a read error is swallowed and
        // whatever was read up to that point is returned.
        StringBuilder body = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(e.getContent(), "UTF-8"));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                body.append(line);
            }
        } catch (Exception e2) {
        }
        return body.toString();
    }

    public static String capitalize(String s) {
        // Null or empty input gives ""; otherwise only the first character is upper-cased, so
        // "abc" becomes "Abc" and "Abc" is returned as it is.
        if (s != null && s.length() != 0) {
            char first = s.charAt(0);
            return Character.isUpperCase(first) ? s : new StringBuilder(String.valueOf(Character.toUpperCase(first))).append(s.substring(1)).toString();
        } else {
            return "";
        }
    }

    // Cached device id: upper-case MD5 hex of build property lengths, the Android id and the Wi-Fi MAC address.
    private static String getDeviceId() {
        // The context is read before the cache check, so the EventTracker instance must exist even
        // when the id is already cached.
        Context context = EventTracker.getInstance().getContext();
        if (deviceId != null) {
            return deviceId;
        }
        // Each build property adds one digit, its length mod 10: a 7-character BRAND adds "7" and
        // a 12-character MODEL adds "2".
        StringBuilder builderLong = new StringBuilder("35").append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10).append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10).append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10).append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10).append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10).append(Build.USER.length() % 10);
        builderLong.append(Settings.Secure.getString(context.getContentResolver(), "android_id"));
        builderLong.append(((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress());
        String longString = builderLong.toString();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(longString.getBytes(), 0, longString.length());
            String seed = "";
            for (byte b : digest.digest()) {
                // Masking with 255 turns the signed byte into 0..255. Values up to 15 get a
                // leading zero so that every byte gives two hex digits: byte 10 gives "0a" and
                // byte -1 gives "ff", for 32 digits in all.
                int i = b & 255;
                if (i <= 15) {
                    seed = new StringBuilder(String.valueOf(seed)).append("0").toString();
                }
                seed = new StringBuilder(String.valueOf(seed)).append(Integer.toHexString(i)).toString();
            }
            deviceId = seed.toUpperCase();
            return deviceId;
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
            // Without MD5 the result is null, nothing is cached, and the next call tries again.
            return null;
        }
    }
}
