/*
 * Callbacks for each playback transition: start, pause, stop and reaching the end.
 */
package com.cydelix.mobile.android.en.views;

public interface PlaybackStateListener {
    public void onPlaybackStart();

    public void onPlaybackPause();

    public void onPlaybackStop();

    public void onPlaybackComplete();
}
