/*
 * Holds the one D360Logger, created when this class is first loaded.
 */
package com.zenleren.sdk.util;

final class LoggerHolder {
    public final static D360Logger logger = new D360Logger((byte) 0);
}
