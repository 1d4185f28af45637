/*
 * Computes the HMAC-SHA512 of a string with a key given as hexadecimal text. The constructor
 * parses the hex into bytes once, and hash then runs the JCA Mac over the message bytes. A missing
 * key, an empty message or a Mac error is logged or skipped inside hash, which then returns null
 * instead of throwing.
 */
package com.zenleren.sdk.services.hash.hmac;

import com.zenleren.sdk.services.hash.HashException;
import com.zenleren.sdk.services.hash.HashProvider;
import com.zenleren.sdk.util.D360Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha512 implements HashProvider {
    private byte[] secretKey;

    public HmacSha512(String secretKey) throws HashException {
        // A null or empty key leaves secretKey null, which makes every later hash call return
        // null.
        if (secretKey != null && !secretKey.isEmpty()) {
            this.secretKey = this.hexToBytes(secretKey.toCharArray());
        }
    }

    @Override
    public final byte[] hash(String message) {
        byte[] hashedMessage = null;
        // A null or empty message also returns null without touching the Mac.
        if (this.secretKey != null && message != null && !message.isEmpty()) {
            try {
                // getBytes without an argument encodes with the platform default charset.
                hashedMessage = hmacSha512(this.secretKey, message.getBytes());
            } catch (InvalidKeyException e) {
                D360Logger.error("[HmacSha512#hash()] Invalid secret key given. Message: " + e.getMessage());
            }
        }

        return hashedMessage;
    }

    @Override
    public final String getAlgorithm() {
        return "HmacSHA512";
    }

    private static byte[] hmacSha512(byte[] keyBytes, byte[] text) throws InvalidKeyException {
        byte[] mac = null;

        final String algorithm = "HmacSHA512";

        try {
            //Lets prepare supported secret key
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, algorithm);

            //Initialize mac object
            Mac mac512 = Mac.getInstance(algorithm);

            //Add key to mac object
            mac512.init(signingKey);

            //Generate hash
            mac = mac512.doFinal(text);
        } catch (NoSuchAlgorithmException e) {
            D360Logger.error("[HmacSha512#hmacSha512()] No such algorithm exception for algorithm name: "
                    + algorithm + ". Message: " + e.getMessage());
        }

        return mac;
    }

    private byte[] hexToBytes(char[] hex) throws HashException {
        int length = hex.length;
        // Two hex characters form one byte, so an odd length such as "abc" is rejected before any
        // parsing.
        if ((length & 1) != 0) {
            throw new HashException("Odd number of characters.");
        } else {
            byte[] out = new byte[length >> 1];
            int i = 0;

            for (int j = 0; j < length; ++i) {
                // The high nibble comes first: for "1f", 1 shifted left by 4 gives 16, and OR with
                // 15 gives 31.
                int f = hexDigit(hex[j], j) << 4;
                ++j;
                f |= hexDigit(hex[j], j);
                ++j;
                // The mask keeps the low 8 bits before narrowing to byte.
                out[i] = (byte) (f & 255);
            }

            return out;
        }
    }

    private static int hexDigit(char c, int position) throws HashException {
        // Character.digit accepts upper- and lower-case hex digits and returns -1 for anything
        // else.
        int value = Character.digit(c, 16);
        if (value == -1) {
            throw new HashException("Illegal hexadecimal character " + c + " at index " + position);
        } else {
            return value;
        }
    }
}
