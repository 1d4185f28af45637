/*
 * Android service that plays through the static playlist of TrainerItems one item after another.
 * It mirrors the current item in a media-style notification with previous, play and next buttons.
 * Callers assign playlist before starting it and pass settings as intent extras. Notification
 * buttons send action intents back to onStartCommand, which routes them through the media
 * controller on API 21 and later, or straight to the session callback before that. playIndex and
 * playPrevious pick an item, send its index to the caller's ResultReceiver and post a
 * PlaybackNotificationUpdater. SoundPlayer completion calls onCompletion, which moves on while
 * playAll is set.
 */
package com.cydelix.mobile.android.en.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.cydelix.mobile.android.screens.CydelixMobileAndroidActivity;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.id.R;

import java.util.List;

public class VocabularyPlayerService extends Service implements MediaPlayer.OnCompletionListener {
    SoundPlayer notifications;
    boolean readyToPlay = true;
    int index = 0;
    boolean playAll = true;
    /**
     * Created along with the service on the main thread, so posted updaters run on the main
     * looper; onDestroy clears its queue.
     */
    Handler handler = new Handler();
    TrainerItem currentItem;
    /**
     * Shared static state that must be set before the service is started. onDestroy sets it back
     * to null, so a later start without a new playlist stops at once.
     */
    public static List<TrainerItem> playlist;
    ResultReceiver resultReceiver;
    boolean indexSet = false;
    boolean fromBar = false;
    boolean itemTapped = false;

    private MediaSessionCompat mediaSession;
    private MediaControllerCompat mediaController;

    private MediaSessionCallback callback = new MediaSessionCallback(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mediaSession.release();
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without a playlist there is nothing to play or show, so the service stops itself before
        // any code below reads the list.
        if (VocabularyPlayerService.playlist == null) {
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // The session, player and controller are built on the first command that has a playlist
        // and are reused by later commands.
        if (this.mediaSession == null) {
            // a new sound replaces one still loaded, so skipping and resuming start at once
            notifications = new SoundPlayer(this.getApplicationContext(), true);
            notifications.setCompletionListener(this);

            ComponentName cn = new ComponentName(getApplicationContext(), VocabularyPlayerService.class);
            mediaSession = new MediaSessionCompat(getApplicationContext(), "lingoapp", cn, null);

            // The controller is created only on API 21 and later, matching the version checks that
            // choose between it and the callback below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    mediaController = new MediaControllerCompat(getApplicationContext(), mediaSession.getSessionToken());
                } catch (RemoteException e) {
                    ErrorReporter.report(e);
                }
            }

            mediaSession.setCallback(callback);
        }

        // Each extra overwrites its field only when present, so values from earlier commands
        // persist; an intent carrying only index keeps the previous playAll.
        if (intent != null) {
            if (intent.hasExtra("resultReceiver")) {
                resultReceiver = intent.getParcelableExtra("resultReceiver");
            }
            if (intent.hasExtra("index")) {
                index = intent.getIntExtra("index", 0);
                indexSet = true;
            }
            if (intent.hasExtra("itemTapped")) {
                itemTapped = intent.getBooleanExtra("itemTapped", false);
            }
            if (intent.hasExtra("playAll")) {
                playAll = intent.getBooleanExtra("playAll", true);
            }
            if (intent.hasExtra("fromBar")) {
                fromBar = intent.getBooleanExtra("fromBar", false);
            }

            // This also runs for the action intents sent by notification buttons, reposting the
            // notification with a Play action before the action is handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && playAll) {
                Notification.Action playAction = createAction(android.R.drawable.ic_media_play, "Play", "com.cydelix.mobile.android.action_play");

                showNotification(playAction);
            }
        }

        // Action names are compared ignoring case and match the ones that createAction and
        // showNotification put into their pending intents.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.cydelix.mobile.android.action_play")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaController.getTransportControls().play();
                } else {
                    callback.onPlay();
                }
            } else if (action.equalsIgnoreCase("com.cydelix.mobile.android.action_pause")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaController.getTransportControls().pause();
                } else {
                    callback.onPause();
                }
            } else if (action.equalsIgnoreCase("com.cydelix.mobile.android.action_previous")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaController.getTransportControls().skipToPrevious();
                } else {
                    callback.onSkipToPrevious();
                }
            } else if (action.equalsIgnoreCase("com.cydelix.mobile.android.action_next")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaController.getTransportControls().skipToNext();
                } else {
                    callback.onSkipToNext();
                }
            }  else if (action.equalsIgnoreCase("com.cydelix.mobile.android.action_stop")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaController.getTransportControls().stop();
                } else {
                    callback.onStop();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Clearing the shared playlist stops onCompletion and onStartCommand from using it.
        // Notification id 1 matches the one showNotification posts, and removing handler callbacks
        // keeps pending updaters from running after destruction.
        VocabularyPlayerService.playlist = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        handler.removeCallbacksAndMessages(null);
        if (mediaSession != null) {
            mediaSession.release();
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    final Notification.Action createAction(int icon, String title, String intentAction) {
        // All pending intents use request code 1 and no flags; intents that differ only in action
        // still count as distinct, so each button keeps its own action.
        Intent intent = new Intent(getApplicationContext(), VocabularyPlayerService.class);
        intent.setAction(intentAction);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);

        return new Notification.Action.Builder(icon, title, pendingIntent).build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void showNotification(Notification.Action playPauseAction) {
        Notification.MediaStyle style = new Notification.MediaStyle();

        // Open the app when the notification is clicked
        Intent intent = new Intent(getApplicationContext(), CydelixMobileAndroidActivity.class);

        PendingIntent pendingIntentClick = PendingIntent.getActivity(getApplicationContext(), 1, intent, 0);

        // Stop the service when the notification is swiped away
        Intent intentDelete = new Intent(getApplicationContext(), VocabularyPlayerService.class).setAction("com.cydelix.mobile.android.action_stop");
        PendingIntent pendingIntentDelete = PendingIntent.getService(getApplicationContext(), 1, intentDelete, 0);

        // Before any item has played, the notification shows the item at the current index.
        if (currentItem == null) {
            currentItem = playlist.get(index);
        }

        Bitmap bitmap;

        // Items without a positive image id get the bundled fallback picture; otherwise a 150x150
        // standard-mode bitmap comes from ImageCache.
        if (currentItem.getImageId() > 0) {
            bitmap = ImageCache.loadBitmap(currentItem.getImageId(), 150, 150, LessonImageType.STANDARD);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fallback_image_small);
        }

        Notification.Builder builder = new Notification.Builder(this)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.drawable.statusbar_icon_white)
                .setContentTitle(new MarkedText(currentItem.getLearningText()).getDisplayText())
                .setContentText(new MarkedText(currentItem.getReferenceText()).getDisplayText())
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentDelete)
                .setStyle(style)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .addAction(createAction(android.R.drawable.ic_media_previous, "Previous", "com.cydelix.mobile.android.action_previous"))
                .addAction(playPauseAction)
                .addAction(createAction(android.R.drawable.ic_media_next, "Next", "com.cydelix.mobile.android.action_next"));

        // Indices 0, 1 and 2 are previous, play or pause, and next, in the order they were added,
        // so all three show in the compact view.
        style.setShowActionsInCompactView(0, 1, 2);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When playAll is off, only one item was played: the service is marked ready and playAll
        // is reset, so the next play runs through the list again.
        if (playAll) {
            index++;

            // The playlist may have been cleared by onDestroy while the sound played.
            if (VocabularyPlayerService.playlist != null) {
                playIndex();
            }
        } else {
            readyToPlay = true;
            playAll = true;
        }
    }

    final void playIndex() {
        // Clamping to size leaves index equal to size after the last item. Example: with five
        // items, finishing item 4 gives 5, nothing plays, and on API 21 and later the notification
        // goes back to a Play button.
        index = Math.min(index, playlist.size());
        if (index < playlist.size()) {
            // The index is sent as the result code.
            if (resultReceiver != null) {
                resultReceiver.send(index, null);
            }
            playItem(playlist.get(index));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && playAll) {
            Notification.Action playAction = createAction(android.R.drawable.ic_media_play, "Play", "com.cydelix.mobile.android.action_play");

            showNotification(playAction);
        }
    }

    // Steps back to the previous item; used by the media session callback
    final void playPrevious() {
        // Stepping back from 0 stays at 0 and replays the first item. From one past the end, after
        // the list has finished, it replays the last item. An empty playlist plays nothing.
        index = Math.max(0, index - 1);
        if (index < playlist.size()) {
            if (resultReceiver != null) {
                resultReceiver.send(index, null);
            }
            playItem(playlist.get(index));
        }
    }

    private void playItem(TrainerItem item) {
        currentItem = item;

        // This method only records the item and schedules a PlaybackNotificationUpdater, built
        // with this service, to run after 250 ms.
        handler.postDelayed(new PlaybackNotificationUpdater(this), 250);
    }
}
