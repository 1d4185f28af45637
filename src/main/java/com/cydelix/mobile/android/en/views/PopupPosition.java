package com.cydelix.mobile.android.en.views;

/**
 * Corner of the screen where InfoTextPopup's bubble anchor lies, numbered from 1.
 */
public final class PopupPosition {
	public static final int TOP_LEFT = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM_LEFT = 3;
	public static final int BOTTOM_RIGHT = 4;

	private PopupPosition() {
	}
}
