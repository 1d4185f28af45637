/*
 * Callback run by D360BackgroundService for intents whose action it was registered under.
 */
package com.zenleren.sdk;

import android.content.Intent;

public interface BackgroundActionHandler {
    void handle(Intent intent);

}
