/*
 * Fetches a file over HTTP into a local path. downloadSound derives both the address and the path
 * from a sound id and makes sure the sounds directory exists first, ignoring whether the download
 * worked.
 */
package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.api.ApiRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads individual sound files when requested.
 */
public final class SoundDownloader {
    public static void downloadSound(int soundId) {
        String url = "http://media.lingoapp.example/sound/" + soundId + "_low.mp3";
        String dest = SoundPlayer.getSoundPath(soundId);
        File dir = new File(DeviceUtilKt.getSoundsDirectory());

        dir.mkdirs();
        downloadFile(url, dest);
    }

    public static boolean downloadFile(String urlF, String fileDestination) {
        File f = null;
        try {
            URL url = new URL(urlF);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestProperty("User-Agent", ApiRequest.buildUserAgent());

            f = new File(fileDestination);
            // The output file is created before the response is read, so a failure after this
            // point leaves a file that the catch block deletes; an HTTP error status makes
            // getInputStream throw.
            try (FileOutputStream fileOutput = new FileOutputStream(f);
                 InputStream inputStream = c.getInputStream()) {
                byte[] buffer = new byte[1024];
                int bufferLength;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            if (f != null) {
                f.delete();
            }
            return false;
        }
        return true;
    }
}
