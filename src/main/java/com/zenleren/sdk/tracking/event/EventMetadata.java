/*
 * Mutable key-value string pair whose setters return the same object, so both can be set in one
 * chained expression.
 */
package com.zenleren.sdk.tracking.event;

public final class EventMetadata {

    private String key;
    private String value;

    public final EventMetadata setKey(String key) {
        this.key = key;
        return this;
    }

    public final String getKey() {
        return key;
    }

    public final EventMetadata setValue(String value) {
        this.value = value;
        return this;
    }

    public final String getValue() {
        return value;
    }
}
