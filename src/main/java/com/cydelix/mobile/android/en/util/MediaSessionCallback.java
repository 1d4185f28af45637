package com.cydelix.mobile.android.en.util;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Carries out the player's transport controls: play from the current word, pause, previous, next
 * and stop.
 */
final class MediaSessionCallback extends MediaSessionCompat.Callback {

    final VocabularyPlayerService service;

    MediaSessionCallback(final VocabularyPlayerService service) {
        this.service = service;
    }

    @Override
    public final void onPlay() {
        // a list played to its end starts over
        if (service.index >= VocabularyPlayerService.playlist.size()) {
            service.index = 0;
        }
        service.readyToPlay = false;
        stopSound();
        service.playIndex();
    }

    @Override
    public final void onPause() {
        stopSound();
        service.readyToPlay = true;
        service.showNotification(service.createAction(android.R.drawable.ic_media_play, "Play",
                "com.cydelix.mobile.android.action_play"));
    }

    @Override
    public final void onSkipToPrevious() {
        stopSound();
        service.playPrevious();
    }

    @Override
    public final void onSkipToNext() {
        stopSound();
        service.index++;
        service.playIndex();
    }

    @Override
    public final void onStop() {
        stopSound();
        service.stopSelf();
    }

    /**
     * Drops a word still waiting to be played and stops the sound, whose completion would
     * otherwise move on to the next word.
     */
    private void stopSound() {
        service.handler.removeCallbacksAndMessages(null);
        SoundPlayer.stop();
    }
}
