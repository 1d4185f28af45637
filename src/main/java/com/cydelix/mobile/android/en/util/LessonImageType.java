package com.cydelix.mobile.android.en.util;

/**
 * Which image of an id MyImageView shows (its size mode), 1-based: STANDARD is the square item
 * image by id; LANDSCAPE, PORTRAIT and SMALL are a lesson's image, fetched through
 * api2/lesson_image_urls at 1024x768, 640x1136 and 120x120.
 */
public final class LessonImageType {
    public static final int STANDARD = 1;
    public static final int LANDSCAPE = 2;
    public static final int PORTRAIT = 3;
    public static final int SMALL = 4;

    private static final int[] VALUES = {STANDARD, LANDSCAPE, PORTRAIT, SMALL};

    public static int[] values() {
        return VALUES.clone();
    }
}
