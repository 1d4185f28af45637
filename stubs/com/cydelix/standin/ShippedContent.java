/*
 * Part of the backend and media stand-ins (the maker's servers can't be had): the content they
 * serve, read from the app's assets as the build merges them (<build dir>/assets, or the folder
 * named by the standin.content property): the content databases databases/content/<API>.sqlite, sounds/<id>.mp3
 * and images/<id>.jpg. Trainer items, lesson media and the download zips are built from these.
 */
package com.cydelix.standin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ShippedContent {
    private static final Map<String, String> ISO_TO_API = new TreeMap<>();

    static {
        String[] pairs = {"es", "SPA", "fr", "FRA", "en", "ENG", "en_GB", "ENG", "en_US", "QAE", "it", "ITA", "pt", "POR",
                "sv", "SWE", "de", "DEU", "pl", "POL", "nl", "NLD", "tr", "TUR", "id", "IND", "da", "DAN", "no", "NOR", "ru", "RUS"};
        for (int i = 0; i < pairs.length; i += 2) {
            ISO_TO_API.put(pairs[i], pairs[i + 1]);
        }
    }

    private final File root;

    public ShippedContent(File root) {
        this.root = root;
    }

    /** The API code (SPA) of an ISO (es, en_US) or API code. */
    public static String apiCode(String code) {
        return ISO_TO_API.getOrDefault(code, code.toUpperCase());
    }

    /** The two-letter ISO code of an ISO or API code; en_US and QAE stay apart from en. */
    public static String isoCode(String code) {
        if (code.equals("QAE") || code.equals("en_US")) {
            return "en_US";
        }
        for (Map.Entry<String, String> entry : ISO_TO_API.entrySet()) {
            if (entry.getValue().equals(code) && entry.getKey().length() == 2) {
                return entry.getKey();
            }
        }
        return code.length() > 2 ? code.substring(0, 2) : code;
    }

    public File database(String apiCode) {
        return new File(root, "databases/content/" + apiCode + ".sqlite");
    }

    public byte[] sound(int id) {
        return read(new File(root, "sounds/" + id + ".mp3"));
    }

    public byte[] image(int id) {
        return read(new File(root, "images/" + id + ".jpg"));
    }

    /** A lesson's picture, which the media host names by the lesson's tutorial id: that tutorial's image in the content. */
    public byte[] lessonImage(int tutorialId) {
        for (File file : new File(root, "databases/content").listFiles()) {
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                    Cursor cursor = db.rawQuery("SELECT IMAGE_ID FROM TUTORIAL WHERE _id = ?", new String[] {Integer.toString(tutorialId)})) {
                if (cursor.moveToFirst()) {
                    return image(cursor.getInt(0));
                }
            }
        }
        return null;
    }

    /** The trainer item as api2/trainer_items describes it, or null when the content lacks it. */
    public JsonObject trainerItem(String learning, String reference, int id) {
        String sql = "SELECT IMAGE_ID, SOUND_ID, ADD_TO_REFRESH, TYPE, LEARNING_TEXT, REFERENCE_TEXT_" + reference
                + " FROM TRAINER_ITEM WHERE _id = ?";
        try (SQLiteDatabase db = open(learning); Cursor cursor = db.rawQuery(sql, new String[] {Integer.toString(id)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("image_id", cursor.getInt(0));
            item.addProperty("sound_id", cursor.getInt(1));
            item.addProperty("add_to_refresh", cursor.getInt(2) != 0);
            item.addProperty("type", cursor.getInt(3) == 1 ? "word" : "phrase");
            item.addProperty("l2_text", cursor.getString(4));
            JsonArray translations = new JsonArray();
            JsonObject translation = new JsonObject();
            translation.addProperty("l1_text", cursor.isNull(5) ? "" : cursor.getString(5));
            translations.add(translation);
            item.add("translations", translations);
            return item;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A download: "<API>.zip" holds the content database of that language, "<content uuid>.zip"
     * the shipped sounds and images of that lesson. Null for an unknown name.
     */
    public byte[] zip(String learning, String name) {
        try {
            if (name.equals(learning + ".zip") && database(learning).exists()) {
                return zipOf(Map.of(learning + ".sqlite", Files.readAllBytes(database(learning).toPath())));
            }
            Set<String> media = lessonMedia(learning, name.replaceFirst("\\.zip$", ""));
            if (media == null) {
                return null;
            }
            Map<String, byte[]> entries = new TreeMap<>();
            for (String file : media) {
                byte[] data = read(new File(root, file));
                if (data != null) {
                    entries.put(new File(file).getName(), data);
                }
            }
            return zipOf(entries);
        } catch (IOException e) {
            return null;
        }
    }

    /** Sound and image ids of a lesson: its own image, its pages', groups' and trainer items' media. */
    private Set<String> lessonMedia(String learning, String uuid) {
        String pages = "SELECT P._id FROM TUTORIAL_PAGE P JOIN TUTORIAL T ON P.TUTORIAL_ID = T._id WHERE T.CONTENT_UUID = ?1";
        String groups = "SELECT _id FROM TUTORIAL_PAGE_GROUP WHERE PAGE_ID IN (" + pages + ")";
        String sql = "SELECT 0, IMAGE_ID FROM TUTORIAL WHERE CONTENT_UUID = ?1"
                + " UNION SELECT SOUND_ID, IMAGE_ID FROM TUTORIAL_PAGE WHERE _id IN (" + pages + ")"
                + " UNION SELECT SOUND_ID, IMAGE_ID FROM TUTORIAL_PAGE_GROUP WHERE _id IN (" + groups + ")"
                + " UNION SELECT SOUND_ID, IMAGE_ID FROM TRAINER_ITEM WHERE _id IN"
                + " (SELECT ITEM_ID FROM TRAINER_ITEM_TO_GROUP WHERE GROUP_ID IN (" + groups + "))";
        try (SQLiteDatabase db = open(learning); Cursor cursor = db.rawQuery(sql, new String[] {uuid})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Set<String> files = new LinkedHashSet<>();
            do {
                files.add("sounds/" + cursor.getInt(0) + ".mp3");
                files.add("images/" + cursor.getInt(1) + ".jpg");
            } while (cursor.moveToNext());
            return files;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private SQLiteDatabase open(String learning) {
        return SQLiteDatabase.openDatabase(database(learning).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private static byte[] zipOf(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] read(File file) {
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
