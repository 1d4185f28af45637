/*
 * A factory that ActionHandlerRegistry calls to make a fresh handler for each lookup.
 */
package com.zenleren.sdk.tracking.d360.action2;

public interface ActionHandlerProvider {
    ActionHandler createHandler();
}
