package com.cydelix.mobile.android.en.util;

/**
 * Image size modes for MyImageView.setSizeMode on the home page: tablets, locked to landscape, load
 * the landscape image, phones the portrait one.
 */
public final class ImageSizeMode {
	public static final int TABLET = LessonImageType.LANDSCAPE;
	public static final int PHONE = LessonImageType.PORTRAIT;

	private ImageSizeMode() {
	}
}
