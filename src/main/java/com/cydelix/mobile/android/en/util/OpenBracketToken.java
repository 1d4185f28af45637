/*
 * Opening marker built from each "((" and dropped when the next bracket marker is a closing one.
 */
package com.cydelix.mobile.android.en.util;

final class OpenBracketToken extends BracketToken {
	
	/**
	 * For "(((" the first two characters form this marker and the third becomes text.
	 */
	public final static char BRACKET = '(';

	@Override
	public final boolean isOpening() {
		return true;
	}

	@Override
	public final boolean isClosing() {
		return false;
	}

	@Override
	public final String getText() {
		return "((";
	}
}
