/*
 * Notifications a recorder host sends when recording begins and when it ends.
 */
package com.cydelix.mobile.android.en.views;

public interface AudioRecordCallback {
    void onRecordingStarted();
    void onRecordingStopped();
}
