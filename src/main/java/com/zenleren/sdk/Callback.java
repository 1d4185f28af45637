/*
 * Declares one no-argument hook, onComplete; Options stores one as its listener.
 */
package com.zenleren.sdk;

public interface Callback {
    void onComplete();
}
