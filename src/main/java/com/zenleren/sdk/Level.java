/*
 * Holds the integer constants ONE and TWO, also collected in a private array; the constructor is
 * protected.
 */
package com.zenleren.sdk;

public final class Level {
    public static final int ONE = 1;
    public static final int TWO = 2;
    private static final int[] VALUES = {ONE, TWO};

    protected Level() {
    }
}
