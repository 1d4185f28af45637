package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.id.R;

/**
 * Attribute arrays read by the custom views, declared as styleables in res/values.
 */
public final class Styleable {
	/** 0 letter, 1 number of a StyledSolutionButton. */
	public static final int[] SOLUTION_BUTTON_ATTRS = R.styleable.StyledSolutionButton;
	/** 0 text size, 1 text colour, 2 alignment flags of a text layout. */
	public static final int[] TextLayoutAttrs = R.styleable.TextLayout;

	private Styleable() {
	}
}
