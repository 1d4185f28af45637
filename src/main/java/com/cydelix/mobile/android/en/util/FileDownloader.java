package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.en.api.ApiRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file, reporting the expected byte count once and the percent done as
 * it goes.
 */
public final class FileDownloader extends ProgressReporter {
    private URL url;
    private File file;

    public FileDownloader(URL url, File file) {
        this.url = url;
        this.file = file;
    }

    /**
     * Returns the number of bytes written, or 0 when the server answers with an error or the
     * listener asks to stop.
     */
    @Override
    public long computeSize() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", ApiRequest.buildUserAgent());
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return 0;
        }
        long expected = connection.getContentLength();
        reportBytes(expected);

        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (shouldStop()) {
                    return 0;
                }
                output.write(buffer, 0, read);
                written += read;
                if (expected > 0 && (int) (written * 100 / expected) != lastPercent) {
                    lastPercent = (int) (written * 100 / expected);
                    reportProgress(lastPercent);
                }
            }
        } finally {
            connection.disconnect();
        }
        return written;
    }
}
