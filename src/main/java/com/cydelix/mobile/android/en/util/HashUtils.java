package com.cydelix.mobile.android.en.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digests for the values the app signs: the register token, the X-ApiToken header and the
 * stored premium flag.
 */
public final class HashUtils {
    /**
     * Lowercase hex MD5 of the UTF-8 text.
     */
    public static String signMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The premium flag of a user for one language; null without a user name.
     */
    public static String hashPair(String user, String lang) {
        if (user == null || user.length() == 0) {
            return null;
        }
        return signMd5(user.toLowerCase() + ":" + lang);
    }

    /**
     * Request token for the X-ApiToken header, from the current time in seconds.
     */
    public static String buildSignature() {
        return signMd5(Long.toString(System.currentTimeMillis() / 1000));
    }
}
