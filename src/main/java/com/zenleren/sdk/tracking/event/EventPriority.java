/*
 * Priority levels; new events start at ANY, and parsed ones default to NORMAL.
 */
package com.zenleren.sdk.tracking.event;

public enum EventPriority {
    ANY, NORMAL, HIGH
}
