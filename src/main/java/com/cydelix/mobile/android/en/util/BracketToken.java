/*
 * Base for the bracket markers that BracketConverter pairs and leaves out of its output.
 */
package com.cydelix.mobile.android.en.util;

abstract class BracketToken extends Token {
	private boolean marked;
	
	public final void setMarked(boolean flag) {
		marked = true;
	}
	
	public final boolean getMarked() {
		return marked;
	}

	/**
	 * Returning true lets the converter tell brackets from text before casting.
	 */
	@Override
	public final boolean isGroup() {
		return true;
	}

	public abstract boolean isOpening();

	public abstract boolean isClosing();
}
