package com.cydelix.mobile.android.en.util;

import android.os.Build;

/**
 * Plays the player's current word and shows it in the notification with a Pause action.
 */
final class PlaybackNotificationUpdater implements Runnable {

    final VocabularyPlayerService service;

    PlaybackNotificationUpdater(final VocabularyPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && service.playAll) {
            service.showNotification(service.createAction(android.R.drawable.ic_media_pause,
                    "Pause", "com.cydelix.mobile.android.action_pause"));
        }
        // a word without a sound is passed over
        if (service.currentItem.getSoundId() == 0) {
            service.onCompletion(null);
        } else {
            service.notifications.playSound(service.currentItem.getSoundId());
        }
    }
}
