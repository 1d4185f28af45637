/*
 * A vertical panel with a beige background that holds a PuzzleHelperKeyboardView and, when built
 * with scroll content, a horizontal scroll row above it. setInputField connects the keyboard to a
 * MarkingEditText and, in scrollable mode, also gives this view to the field. showItem passes a
 * TextPart and the hint flag on to the keyboard. ActivationListener callbacks show and hide the
 * whole panel. dismissKeyboard reads inputField, so setInputField has to come first.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.TextPart;
import com.cydelix.mobile.android.id.R;

public class PuzzleHelperView extends LinearLayout implements ActivationListener {
	private boolean hintsEnabled;
	private ViewGroup scrollContent;
	private PuzzleHelperKeyboardView keyboard;
	private TextView inputField;
	private boolean scrollable;

	public PuzzleHelperView(final Context context) {
		super(context);
		initViews();
	}

	public PuzzleHelperView(final Context context, final ViewGroup scrollContent) {
		super(context);
		this.scrollContent = scrollContent;
		// scrollable must be set before initViews so that the scroll row wrapping scrollContent is
		// built; the other constructors leave it false.
		this.scrollable = true;
		initViews();
	}

	public PuzzleHelperView(final Context context, final AttributeSet set) {
		super(context, set);
		initViews();
	}

	public PuzzleHelperView(final Context context, final AttributeSet set, final int n) {
		super(context, set, n);
		initViews();
	}

	private void initViews() {
		this.setBackgroundColor(this.getResources().getColor(R.color.cydelix_beige));
		this.setOrientation(VERTICAL);

		if (scrollable) {
			final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this.getContext());
			// -2 is WRAP_CONTENT for both dimensions.
			horizontalScrollView.setLayoutParams(new LayoutParams(-2, -2));
			horizontalScrollView.addView(this.scrollContent);
			this.addView(horizontalScrollView);
		}

		// The keyboard is added last, so in this vertical layout it sits below the scroll row.
		this.keyboard = new PuzzleHelperKeyboardView(this.getContext(), this.scrollable);

		this.addView(this.keyboard);
	}

	public final void setInputField(final MarkingEditText inputField) {
		this.inputField = inputField;
		this.keyboard.setInputField(inputField);
		if (this.scrollable) {
			inputField.setKeyListener(this);
		}
	}

	public final void setHintsEnabled(final boolean hintsEnabled) {
		// Read only when showItem runs, so a change applies from the next item on.
		this.hintsEnabled = hintsEnabled;
	}

	public final void showItem(final TextPart textPart) {
		this.keyboard.setItem(textPart, this.hintsEnabled);
	}

	public final void attachTo(final ViewGroup viewGroup) {
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; a parent that rejects these
		// params converts them to its own type, and the check below relies on that.
		viewGroup.addView(this, new LayoutParams(-1, -2));
		// In the trainers' containers, which are RelativeLayouts, the keyboard sits at the bottom.
		if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}

	public final void dismissKeyboard() {
		((InputMethodManager) this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
		this.inputField.setTextIsSelectable(true);
		this.keyboard.show();
	}

	public final void resetKeyboard() {
		this.keyboard.reset();
	}

	@Override
	public final void onShow() {
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onHide() {
		// GONE, so the panel also gives up its space.
		this.setVisibility(View.GONE);
	}
}
