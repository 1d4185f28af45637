/*
 * Table indexed by an image type constant minus one: LANDSCAPE maps to 1, PORTRAIT to 2 and SMALL
 * to 3; other slots stay 0, which ImageLoadTask's switch sends to its default case.
 */
package com.cydelix.mobile.android.en.util;

final class LessonImageKindMap {
  static final int[] ordinalMap = new int[LessonImageType.values().length];

  static {
    try {
      ordinalMap[LessonImageType.LANDSCAPE - 1] = 1;
    } catch (final NoSuchFieldError ignored) {
    }

    try {
      ordinalMap[LessonImageType.PORTRAIT - 1] = 2;
    } catch (final NoSuchFieldError ignored) {
    }

    try {
      ordinalMap[LessonImageType.SMALL - 1] = 3;
    } catch (final NoSuchFieldError ignored) {
    }
  }
}
