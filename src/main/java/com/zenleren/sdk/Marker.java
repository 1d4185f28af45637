/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zenleren.sdk;

public final class Marker {
}
