/*
 * Returns a pseudo-random int from 0 up to 999999998 inclusive.
 */
package com.zenleren.sdk.util;

import java.util.Random;

public final class RandomUtil {

    public static int nextRandomId() {
        Random rand = new Random();
        return rand.nextInt(999999999);
    }
}
