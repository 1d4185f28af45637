/*
 * Holds one input character, which the converter sets and joins back unchanged.
 */
package com.cydelix.mobile.android.en.util;

final class TextToken extends Token {
	public final void setText(String text) {
		this.text = text;
	}

	@Override
    public final String getText() {
    	return text;
    }

	@Override
	public final boolean isGroup() {
    	return false;
    }
}
