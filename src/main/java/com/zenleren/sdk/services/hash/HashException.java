/*
 * Checked exception whose message says why a hex key string was rejected.
 */
package com.zenleren.sdk.services.hash;

public final class HashException extends Exception {
    public HashException(String message) {
        super(message);
    }
}
