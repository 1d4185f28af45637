package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.cydelix.mobile.android.screens.DeviceUtilKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An object for loading and playing sounds.
 * It will copy sound to the device if it does not exist yet
 */
public final class SoundPlayer implements OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * A global reference to Android media player instance .
     * It's static because of Android may release and create new activity instances when screen orientation
     * changes. But all of the new instances of activities require the access to the same global media player.
     */
    private static MediaPlayer player;
    /**
     * Context which is required to copy sound file to device.
     */
    public Context context;
    /**
     * An object reference which listens to playback completion event and is notified when it occurs.
     */
    private OnCompletionListener completionListener;
    /**
     * When true, play() stops and releases a loaded player before starting the new sound. When
     * false, play() does nothing while any player is loaded.
     */
    private boolean muted = false;

    /**
     * Creates the sound player object.
     *
     * @param c the screen context which will be used to copy the sound file to device .
     * @param isPlaying whether a new sound may replace one that is already loaded
     */
    public SoundPlayer(Context c, boolean isPlaying) {
        context = c;
        // The constructor flag fills muted, so it decides whether a later play() may replace a
        // sound that is still loaded.
        muted = isPlaying;
    }

    /**
     * Sets the completion listener object for playback completed event.
     *
     * @param listener the object listens to playback completion events.
     */
    public final void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Checks if a sound file already exists on local app or exists in assets folder.
     *
     * @param soundId sound id (and name as well should be its id)
     * @return true if the sound exists in locally or assets folder.
     */
    public static boolean isSoundAvailable(final int soundId) {
        // Either a non-empty local copy or a non-empty bundled asset is enough to play the sound
        // without a download.
        return existsLocally(soundId) || existsInAssets(soundId);
    }

    /**
     * Loads the missing sound from server if it is not available in assets folder nor local folder.
     *
     * @param soundId sound id (and name as well should be its id)
     */
    public static void loadMissingSound(final int soundId) {
        // The download runs only when neither the local file nor the asset exists.
        if (!isSoundAvailable(soundId)) {
            new StringBuilder("load missing sound from server: ").append(soundId);
            SoundDownloader.downloadSound(soundId);
            new StringBuilder("loading of image done: ").append(soundId);
        }
    }

    /**
     * Checks if a sound file exists in the assets (bundle) folder.
     *
     * @param soundId sound id.
     * @return true if the sound exists in assets. False if not.
     */
    private static boolean existsInAssets(final int soundId) {
        boolean result = false;
        String filename = soundId + ".mp3";
        try {
            // Assets are looked up under "sounds/<id>.mp3". A missing asset makes openFd throw
            // IOException, which is reported as false.
            AssetFileDescriptor fd = DeviceUtilKt.appContext.getAssets().openFd("sounds/" + filename);
            // A zero-length asset counts as missing.
            if (fd.getLength() != 0) {
                InputStream imageStream = fd.createInputStream();
                imageStream.close();
                result = true;

            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    /**
     * Checks if a sound file exists locally on device with same filename as its id.
     *
     * @param soundId sound id.
     * @return true if the sound exists locally on device.
     */
    private static boolean existsLocally(final int soundId) {
        File soundFile = new File(getSoundPath(soundId));
        // File.length() is 0 both for an empty file and for a file that does not exist, so both
        // count as missing.
        return soundFile.length() == 0 ? false : soundFile.exists();
    }

    /**
     * Gets the sound file full path.
     *
     * @param id sound id.
     * @return sound full path.
     */
    public static String getSoundPath(final int id) {
        // No separator is added here, so the sounds directory string must end with one. Example:
        // id 42 gives "<soundsDir>42.mp3".
        return DeviceUtilKt.getSoundsDirectory() + id + ".mp3";
    }

    /**
     * Copies the data from an input stream into the output stream.
     *
     * @param is input stream
     * @param os output stream
     * @throws IOException
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 1024-byte chunks until read() returns -1. The caller owns both streams and
        // must close them.
        byte buffer[] = new byte[1024];
        int h = 0;
        while (true) {
            h = is.read(buffer);
            if (h == -1) {
                break;
            }
            os.write(buffer, 0, h);
        }
    }

    /**
     * Plays a sound file from the local sounds directory.
     *
     * @param soundPath sound file name inside the sounds directory.
     */
    void play(String soundPath) {


        // The player is static and shared by every instance. An existing player either blocks the
        // request or is torn down first, depending on muted.
        if (player != null) {
            if (!muted) {
                return;
            }
            player.stop();
            player.reset();
            player.release();
        }

        // The field is set before setup so that both failure paths below can release it and clear
        // it.
        player = new MediaPlayer();
        try {
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
            // openSound copies the file from the assets into the sounds directory first if it is
            // not there yet.
            FileInputStream soundStream = openSound(soundPath);
            try {
                player.setDataSource(soundStream.getFD());
            } finally {
                soundStream.close();
            }
            // Playback itself is started by PreparedListener once preparation finishes, not in
            // this method.
            player.setOnPreparedListener(new PreparedListener(this));
            File soundFile = new File(DeviceUtilKt.getSoundsDirectory() + soundPath);
            // A file of 500 bytes or less is treated as having no playable sound. The listener is
            // told at once that playback completed, and the player is released.
            if (soundFile.length() > 500) {
                player.prepare();
            } else {// Sound Resource is empty file even file exists.
                if (completionListener != null) {
                    // The listener gets a player that is released right after it returns, so it
                    // must not keep or use that player.
                    completionListener.onCompletion(player);
                    new StringBuilder("reported to Listener: ").append(completionListener);
                }
                player.reset();
                player.release();
                player = null;
            }
        } catch (IOException e) {
            // This also covers a sound found neither locally nor in the assets, because the
            // FileNotFoundException from openSound lands here. The listener is still notified as
            // if playback had completed.
            ErrorReporter.report(e);
            if (completionListener != null) {
                completionListener.onCompletion(player);
                new StringBuilder("reported to Listener: ").append(completionListener);
            }
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Stops the sound player.
     */
    public static void stop() {
        // The player is stopped but not released and stays non-null, so the next play() still goes
        // through the muted check.
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Opens the sound file.
     * It opens the file from the local sound folder where all files have filename as its id,
     * copying it there from the assets first if it is not there yet.
     *
     * @param filePath : sound file name inside the sounds directory.
     * @return opens the input file stream for the specified sound file and returns it to be processed.
     * @throws FileNotFoundException
     */
    public final FileInputStream openSound(String filePath) throws FileNotFoundException {
        String fullPath = DeviceUtilKt.getSoundsDirectory() + filePath;
        File f = new File(fullPath);
        // On first use the file is copied from "sounds/<filePath>" in the assets. mkdirs creates
        // the sounds directory if it is missing.
        if (!f.exists()) {
            AssetManager am = context.getAssets();

            String path = DeviceUtilKt.getSoundsDirectory();
            File file = new File(path);
            file.mkdirs();
            File outFile = new File(file, filePath);
            try (InputStream in = am.open("sounds/" + filePath);
                 OutputStream out = new FileOutputStream(outFile)) {
                // Copy the bits from instream to outstream
                copyStream(in, out);
            } catch (Exception e) {
                outFile.delete();
                // A copy failure is swallowed here. If no file exists afterwards, the
                // FileInputStream below throws FileNotFoundException.
                new StringBuilder("Error copying file: ").append(e.getMessage());
            }
        }
        return new FileInputStream(f);
    }

    /**
     * Plays the sound specified by its id.
     * If the sound file is located locally on the device or in the assets, it is played instantly,
     * otherwise it downloads the sound from remote server first and then plays it after download complete.
     *
     * @param id sound id.
     */
    public final void playSound(int id) {

        boolean existsLocally = existsLocally(id);
        // A local or bundled sound plays right away. Otherwise it is downloaded on a background
        // task and played when that task finishes.
        if (existsLocally || existsInAssets(id)) {
            String soundFileName = id + ".mp3";
            play(soundFileName);
            return;
        }
        SoundLoadTask soundLoadTask = new SoundLoadTask(this, id);
        AsyncTaskExecutor.executeHighPriority(soundLoadTask);
    }

    /**
     * Checks if a sound is playing at the moment.
     *
     * @return true if the sound player is playing. False otherwide.
     */
    public static boolean isPlaying() {
        // A null player means no sound is loaded.
        return (player == null) ? false : player.isPlaying();
    }

    /**
     * Handles the event of media player playback completion.
     * In addition it fires the completion listener object event to notify the listener object which
     * want to be notified when playback completed.
     *
     * @param completedPlayer the instance of the media player which sending the event.
     */
    @Override
    public final void onCompletion(MediaPlayer completedPlayer) {
        // The player is released before the listener is called, so the listener must not use
        // completedPlayer.
        completedPlayer.stop();
        completedPlayer.reset();
        completedPlayer.release();
        if (completionListener != null) {
            completionListener.onCompletion(completedPlayer);
        }
        // Clearing the shared reference lets the next play() create a fresh player without the
        // muted check.
        player = null;
    }

    /**
     * Pauses the sound player.
     */
    public static void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Resumes the sound player.
     */
    public static void resume() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Gets the current position of the playing sound.
     */
    public static int getCurrentPosition() {
        // The caller must only call this while a sound is loaded; otherwise player is null and
        // this throws NullPointerException.
        return player.getCurrentPosition();
    }

    /**
     * Gets the total duration of the current playing sound file.
     */
    public static int getDuration() {
        // The same precondition applies: a sound must be loaded, because player is null otherwise.
        return player.getDuration();
    }

    /**
     * Handles media player errors without consuming them.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        new StringBuilder("onError: what=").append(what).append(",extra=").append(extra);
        // Returning false makes MediaPlayer call onCompletion next, which releases the player and
        // notifies the listener.
        return false;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final boolean isEnabled() {
        // This returns the inverse of muted, so it is true when a loaded sound blocks new ones.
        return !muted;
    }
}
