package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.en.trainer.ShakeAnimation;

import java.util.List;

/**
 * Answer buttons in rows that wrap at the view's width. Subclasses fill buttons, count mistakes
 * and report to the action listener: onTutorialAction for a right button, onTutorialSelected for
 * a wrong one, onProgressUpdated with the mistakes when done.
 */
public abstract class ButtonView extends ViewGroup implements View.OnClickListener {
	protected List<StyledSolutionButton> buttons;
	protected TutorialActionListener listener;
	protected int mistakeCount = 0;
	protected int horizontalPadding;
	protected int verticalPadding;
	private final int spacing;

	public ButtonView(final Context context) {
		this(context, null);
	}

	public ButtonView(final Context context, final AttributeSet set) {
		super(context, set);
		horizontalPadding = DisplayScale.dpToPx(12, context);
		verticalPadding = DisplayScale.dpToPx(8, context);
		spacing = DisplayScale.dpToPx(8, context);
		setPadding(spacing, spacing, spacing, spacing);
	}

	public final void setActionListener(final TutorialActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the buttons once the exercise starts.
	 */
	public final void activate() {
		setVisibility(VISIBLE);
	}

	/**
	 * Shakes a wrong button, tinted red while it moves.
	 */
	protected final void showWrongAnswer(final StyledSolutionButton button) {
		final ShakeAnimation shake = new ShakeAnimation(DisplayScale.dpToPx(6, getContext()), 3);
		shake.setDuration(400);
		shake.setAnimationListener(new StyledButtonAnimationListener(this, button));
		button.startAnimation(shake);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int available = width - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		final int height = Math.max(getSuggestedMinimumHeight(), placeInRows(this, available, spacing, true, false).y + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		placeInRows(this, r - l - getPaddingLeft() - getPaddingRight(), spacing, true, true);
	}

	/**
	 * Walks the measured children of the group in rows, spacing apart, that break before a child
	 * that would pass the available width (never when wrap is off), and lays each child out in its
	 * place when layout is set. Returns the widest row and the rows' height, padding not included.
	 */
	static Point placeInRows(final ViewGroup group, final int available, final int spacing, final boolean wrap, final boolean layout) {
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int widest = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			final View child = group.getChildAt(i);
			if (wrap && x > 0 && x + child.getMeasuredWidth() > available) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (layout) {
				final int left = group.getPaddingLeft() + x;
				final int top = group.getPaddingTop() + y;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += child.getMeasuredWidth() + spacing;
			widest = Math.max(widest, x);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		return new Point(widest, y + lineHeight);
	}
}
