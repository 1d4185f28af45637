/*
 * Empty abstract base type that passes through the in-app host callbacks.
 */
package com.zenleren.sdk;

public abstract class InAppMessage {
}
