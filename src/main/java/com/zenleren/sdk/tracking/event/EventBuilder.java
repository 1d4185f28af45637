/*
 * Chained holder for an event's name, string value and one EventMetadata pair. Each setter returns
 * the builder, so calls can be strung together, and no value is checked.
 */
package com.zenleren.sdk.tracking.event;

public final class EventBuilder {

    private String name;
    private String value;
    private EventMetadata metadata;

    public final EventBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public final String getValue() {
        return value;
    }

    public final EventBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public final EventMetadata getMetadata() {
        return metadata;
    }

    public final EventBuilder setMetadata(EventMetadata metadata) {
        this.metadata = metadata;
        return this;
    }
}
