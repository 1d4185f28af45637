/*
 * Mutable settings for event logging whose setters return this for chaining; EventsController
 * reads only the disabled flag.
 */
package com.zenleren.sdk.services.events;

public final class EventsConfig {
    /**
     * Defaults to false, so logging stays on unless this changes.
     */
    private boolean disabled = false;
    private int limit = 10;
    private int timeout;

    public EventsConfig() {
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    public final EventsConfig setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public final EventsConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
