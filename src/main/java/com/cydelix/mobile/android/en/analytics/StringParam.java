/*
 * String event parameter tagged ParamType.STRING; the serializer writes the toString value and
 * leaves it out when that value is null or empty.
 */
package com.cydelix.mobile.android.en.analytics;

import java.io.Serializable;

public final class StringParam extends EventParam implements Serializable {
    private String value;

    public StringParam(String value) {
        super(ParamType.STRING);
        this.value = value;
    }

    public final String toString() {
        return this.value;
    }
}
