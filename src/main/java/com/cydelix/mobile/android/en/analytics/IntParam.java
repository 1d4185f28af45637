/*
 * Integer event parameter, tagged ParamType.INTEGER so the serializer writes it as a JSON number;
 * toString gives its decimal text when the parameter map is printed.
 */
package com.cydelix.mobile.android.en.analytics;

import java.io.Serializable;

public final class IntParam extends EventParam implements Serializable {
    private int value;

    public IntParam(int value) {
        super(ParamType.INTEGER);
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final String toString() {
        return Integer.toString(this.value);
    }
}
