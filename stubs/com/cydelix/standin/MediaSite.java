/*
 * Stand-in for the media hosts (media.example for images and downloads, media.lingoapp.example for
 * sounds): the maker's file servers can't be had. Files come from the shipped content
 * (ShippedContent): /sound/<id>_low.mp3, /image/<size>/<id>.jpg, /lesson_image/<size>/<tutorial id>.jpg and
 * /download/<API>/<name>.zip, the archives that api2/download_urls hands out. Unknown files are 404.
 */
package com.cydelix.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaSite implements StandInServer.Site {
    private static final Pattern SOUND = Pattern.compile("/sound/(\\d+)_low\\.mp3");
    private static final Pattern IMAGE = Pattern.compile("/(lesson_)?image/\\d+x\\d+/(\\d+)\\.jpg");
    private static final Pattern DOWNLOAD = Pattern.compile("/download/(\\w+)/([\\w.-]+\\.zip)");

    private final ShippedContent content;

    public MediaSite(ShippedContent content) {
        this.content = content;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] data = null;
        String type = "application/octet-stream";
        Matcher m;
        if ((m = SOUND.matcher(path)).matches()) {
            data = content.sound(Integer.parseInt(m.group(1)));
            type = "audio/mpeg";
        } else if ((m = IMAGE.matcher(path)).matches()) {
            data = m.group(1) != null ? content.lessonImage(Integer.parseInt(m.group(2))) : content.image(Integer.parseInt(m.group(2)));
            type = "image/jpeg";
        } else if ((m = DOWNLOAD.matcher(path)).matches()) {
            data = content.zip(m.group(1), m.group(2));
            type = "application/zip";
        }
        if (data == null) {
            StandInServer.respond(exchange, 404, "text/plain", "not found: " + path);
        } else {
            StandInServer.respond(exchange, 200, type, data);
        }
    }
}
