package com.cydelix.mobile.android.en.model;

/**
 * A styled span of a display text, from start (inclusive) to end (exclusive). Type 1 is italic,
 * any other type bold.
 */
public final class StyleRange {
	public int type;
	public int start;
	public int end;

	public StyleRange(int type, int start, int end) {
		this.type = type;
		this.start = start;
		this.end = end;
	}
}
