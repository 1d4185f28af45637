/*
 * A marker interface with no methods; ActionRouter only stores and returns it.
 */
package com.zenleren.sdk.tracking.d360.action2;

public interface ActionCallback {
}
