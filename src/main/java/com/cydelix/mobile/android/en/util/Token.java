/*
 * Base token; isGroup separates bracket markers from plain text.
 */
package com.cydelix.mobile.android.en.util;

abstract class Token {
	protected String text;
    public abstract String getText();
    public abstract boolean isGroup();
}
