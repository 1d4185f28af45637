/*
 * Base of the serializable event parameters: each subclass passes a ParamType code that the
 * serializer reads to choose the JSON value kind.
 */
package com.cydelix.mobile.android.en.analytics;

import java.io.Serializable;

public abstract class EventParam implements Serializable {
    protected int type;

    protected EventParam(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public abstract String toString();
}
