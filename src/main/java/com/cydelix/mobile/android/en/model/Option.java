/*
 * One selectable answer taken from markup. The constructor keeps the raw string, gets the style
 * ranges and the markup-free text through MarkupParser, and records whether the answer counts as
 * correct.
 */
package com.cydelix.mobile.android.en.model;

import com.cydelix.mobile.android.en.util.MarkupParser;

import java.util.List;

public final class Option {
	private String text;
	private boolean correct;
	private List<StyleRange> tokens;
	private String raw;

	/**
	 * Empty option with text "" and null raw and tokens, which findCorrectOption returns when
	 * nothing is marked correct.
	 */
	public Option() {
		this.text = "";
	}
	
	public Option(String text, boolean correct) {
		this.raw = text;
		this.correct = correct;
		this.tokens = MarkupParser.parseStyleRanges(text);
		this.text = MarkupParser.stripMarkup(text);
	}
	
	@Override
	public final String toString() {
		return text;
	}
	
	public final boolean isCorrect() {
		return correct;
	}

	public final String getText() {
		return text;
	}

	public final List<StyleRange> getTokens() {
		return tokens;
	}

	public final void setCorrect(boolean b) {
		this.correct = b;
	}

	public final String getRaw() {
		return raw;
	}
	
	
}
