/*
 * A compound button inflated from styled_solution_button with a letter text and a number text.
 * Both texts can come from XML attributes, and setModel replaces the letter text with an Option's
 * text, made italic or bold according to its StyleRanges. Selected state, enabled state, alpha and
 * tint are passed on to the child views so they follow the container.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.screens.Styleable;
import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.model.StyleRange;
import com.cydelix.mobile.android.id.R;

public class StyledSolutionButton extends RelativeLayout {

	private TextView letterView;
	private TextView numberView;
	private Option model;

	public StyledSolutionButton(Context context) {
		super(context);
		bindViews(null);
	}

	public StyledSolutionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViews(attrs);
	}

	public StyledSolutionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindViews(attrs);
	}
	
	private void bindViews(AttributeSet attrs) {
		View.inflate(getContext(), R.layout.styled_solution_button, this);
		this.letterView = (TextView) this.findViewById(R.id.styled_solution_button_letter);
		this.numberView = (TextView) this.findViewById(R.id.styled_solution_button_number);
		
		if (attrs != null) {
			// Index 0 is the letter and index 1 is the number, in the order of
			// SOLUTION_BUTTON_ATTRS; an absent attribute yields null, which shows as empty text.
			TypedArray a = this.getContext().obtainStyledAttributes(attrs, Styleable.SOLUTION_BUTTON_ATTRS);
			this.letterView.setText(a.getString(0));
			this.numberView.setText(a.getString(1));
			a.recycle();
		}
	}

	public final String getLetter() {
		return this.letterView.getText().toString();
	}
	
	public final String getNumber() {
		String n = this.numberView.getText().toString();
		// An empty number is reported as null, while getLetter returns an empty string in the same
		// case.
		if (n.isEmpty()) {
			return null;
		} else {
			return n;
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		this.letterView.setSelected(selected);
		this.numberView.setSelected(selected);
	}
	
	public final void setModel(Option model) {
		this.model = model;
		SpannableStringBuilder ssb = new SpannableStringBuilder(model.getText());

		for (StyleRange r : model.getTokens()) {
			StyleSpan ss = null;
			// Type 1 is italic and every other type is bold. Ranges are not checked here, unlike
			// in StyledTextView, and setSpan throws for a range past the end of the text.
			if (r.type == 1) {
				ss = new StyleSpan(Typeface.ITALIC);
			} else {
				ss = new StyleSpan(Typeface.BOLD);
			}
			ssb.setSpan(ss, r.start, r.end, 0);
		}

		this.letterView.setText(ssb);
	}

	@Override
	public boolean onSetAlpha(int alpha) {
		// Returning true tells the framework that this view applies alpha itself, so the text
		// colours and the letter background are faded by hand.
		this.letterView.setTextColor(this.letterView.getTextColors().withAlpha(alpha));
		this.numberView.setTextColor(this.numberView.getTextColors().withAlpha(alpha));
		Drawable b = this.letterView.getBackground();
		b.setAlpha(alpha);
		this.letterView.setBackground(b);
		return true;
	}

	public final void setTint(int tint, PorterDuff.Mode mode) {
		// Both the container and the letter view need a background for this call and for
		// clearTint.
		super.getBackground().setColorFilter(tint, mode);
		this.letterView.getBackground().setColorFilter(tint, mode);
	}

	public final void clearTint() {
		super.getBackground().clearColorFilter();
		this.letterView.getBackground().clearColorFilter();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.letterView.setEnabled(enabled);
		this.numberView.setEnabled(enabled);
	}

}
