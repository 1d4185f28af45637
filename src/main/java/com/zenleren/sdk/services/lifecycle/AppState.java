/*
 * The two app states the watcher switches between; it starts in CLOSE.
 */
package com.zenleren.sdk.services.lifecycle;

enum AppState {
    OPEN,
    CLOSE
}
