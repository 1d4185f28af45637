package com.cydelix.mobile.android.en.views;

/**
 * Case number for each PopupPosition, indexed by position - 1. Cases 1 and 2 put the nose at the
 * text's left, 3 and 4 at its right; cases 1 and 3 turn it upwards for a text below the anchor.
 */
final class PopupPositionSwitch {
	static final int[] CASES = new int[4];

	static {
		CASES[PopupPosition.TOP_LEFT - 1] = 1;
		CASES[PopupPosition.BOTTOM_LEFT - 1] = 2;
		CASES[PopupPosition.TOP_RIGHT - 1] = 3;
		CASES[PopupPosition.BOTTOM_RIGHT - 1] = 4;
	}

	private PopupPositionSwitch() {
	}
}
