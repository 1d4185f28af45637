/*
 * Stand-in for the crash-report kit's core builder (com.b.a.c.as): a(disabled), then a() builds
 * the core (an).
 */
package com.b.a.c;

public final class as {
    private boolean disabled;

    public as() {
    }

    public as a(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public an a() {
        return new an(disabled);
    }
}
