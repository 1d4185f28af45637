/*
 * A StyledTextView that builds up a phrase's solution step by step. showSolution(n) joins the
 * plain segments with the correct options of the first n marked segments and stops at the next
 * marked one. WordOrderButtonView calls it after each correct pick. setPhrase must come first, or
 * showSolution does nothing.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.model.TextPart;

public class WordOrderTextField extends StyledTextView {

	private MarkedText phrase;

	public WordOrderTextField(final Context context) {
		super(context);
	}

	public WordOrderTextField(final Context context, final AttributeSet set) {
		super(context, set);
	}

	public WordOrderTextField(final Context context, final AttributeSet set, final int n) {
		super(context, set, n);
	}

	public final void showSolution(final int n) {
		new StringBuilder("set solution index: ").append(n);
		final StringBuilder sb = new StringBuilder();
		if (this.phrase != null) {
			int n2 = 0;
			for (final TextPart textPart : this.phrase.getSegments()) {
				if (textPart.isPlain()) {
					sb.append(textPart.getText());
				} else {
					if (n2 == n) {
						break;
					}
					sb.append(textPart.findCorrectOption().getText());
					++n2;
				}
			}
			// This sets plain text and bypasses setModel, so no style spans are applied and the
			// model is left unchanged.
			this.setText((CharSequence) sb.toString());
		}
	}

	/**
	 * Shows the leading plain text when the exercise starts.
	 */
	public final void activate() {
		showSolution(0);
	}

	public final void setPhrase(final MarkedText phrase) {
		this.phrase = phrase;
		new StringBuilder("set phrase: ").append(phrase);
	}
}
