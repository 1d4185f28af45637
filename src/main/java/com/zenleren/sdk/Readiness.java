/*
 * Declares one boolean query, isReady, for implementers to answer.
 */
package com.zenleren.sdk;

public interface Readiness {
    boolean isReady();
}
