/*
 * Lays out child cards in a grid whose column count and card size depend on whether the device is
 * a tablet and whether compact mode is on. onMeasure chooses the card size and row count, stores
 * the size in the cardWidth and cardHeight fields, resizes each child and its memory_card_myImage
 * view, and sets its own height from the rows. onLayout reads the same fields to place children
 * row by row, centring each row. Because of that, a measure pass must come before layout.
 * reorderChild moves one child and asks for a new pass.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

public class MemoryImageView extends ViewGroup {
	private int gap;
	private boolean compact;
	private int padding;
	private boolean isTablet;
	int cardHeight;
	int cardWidth;

	public MemoryImageView(Context context) {
		super(context);
		this.padding = 5;
		this.compact = false;
		init();
	}

	public MemoryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.padding = 5;
		this.compact = false;
		init();
	}

	private void init() {
		isTablet = OrientationHelper.isTablet(this.getContext());
		if (isTablet) {
			gap = DisplayScale.dpToPx(30.0f, this.getContext());
		} else {
			gap = DisplayScale.dpToPx(10.0f, this.getContext());
		}
		// padding holds 5 dp here because both constructors set it before calling init, so the
		// result is pixels; running init a second time would convert the pixel value again.
		padding = DisplayScale.dpToPx(padding, this.getContext());
	}

	public final void setCompact(boolean compact) {
		this.compact = compact;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This local shadows the field of the same name; the fields are written only once all
		// branches below have chosen a size.
		int cardHeight;

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childCount = getChildCount();
		int cardWidth;

		int screenSize = (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		// Large screen layouts get smaller caps below than bigger ones, such as xlarge.
		boolean is7incTablet = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;

		// From here on height no longer holds the spec size: every branch overwrites it with the
		// number of rows.
		if (isTablet) {
			if (compact) {
				// Compact tablet: two cards per row, each a third of the width up to 300 or 400
				// dp, with a fixed height of 120 or 160 dp; 5 children give ceil(2.5) = 3 rows.
				height = (int) Math.ceil(childCount / 2.0);
				final int max = DisplayScale.dpToPx(is7incTablet ? 300.0f : 400.0f, getContext());
				final int max2 = DisplayScale.dpToPx(is7incTablet ? 120.0f : 160f, getContext());
				cardWidth = Math.min(width / 3, max);
				cardHeight = max2;
			} else {
				// Non-compact tablet: one row, or two once there are more than 4 children, of
				// square cards a fifth of the width wide, capped at 150 or 200 dp.
				height = ((childCount > 4) ? 2 : 1);
				final int max3 = DisplayScale.dpToPx(is7incTablet ? 150.0f : 200.0f, getContext());
				cardWidth = Math.min(width / 5, max3);
				cardHeight = cardWidth;
			}
		} else {
			if (compact) {
				// one full-width card per row
				height = childCount;
				cardWidth = width;
				cardHeight = DisplayScale.dpToPx(100.0f, getContext());
			} else {
				height = (int) Math.ceil(childCount / 2.0);
				// Two square cards share the width less one gap: width 720 px and gap 20 px give
				// floor(360 - 10) = 350, and 350 + 20 + 350 fills 720.
				final int n2 = (int) Math.floor(width / 2.0 - this.gap / 2.0);
				cardWidth = (cardHeight = n2);
			}
		}
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
		for (int i = 0; i < childCount; ++i) {
			final View child = this.getChildAt(i);
			// Each child's layout params are replaced on every measure, so sizes set elsewhere do
			// not survive.
			child.setLayoutParams(new ViewGroup.LayoutParams(this.cardWidth, this.cardHeight));
			child.setPadding(this.padding, this.padding, this.padding, this.padding);
			ViewGroup.LayoutParams layoutParams;
			if (compact) {
				// In compact mode the image is square at the card height, which leaves room beside
				// it in the wider card; otherwise it fills the card width. Both subtract the
				// padding on each side.
				layoutParams = child.findViewById(R.id.memory_card_myImage).getLayoutParams();
				layoutParams.width = this.cardHeight - this.padding * 2;
			} else {
				layoutParams = child.findViewById(R.id.memory_card_myImage).getLayoutParams();
				layoutParams.width = this.cardWidth - this.padding * 2;
			}
			layoutParams.height = this.cardHeight - this.padding * 2;
			this.measureChild(child, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
		}
		// Rows plus the gaps between them: 3 rows of 350 px with a 20 px gap give 350 * 3 + 20 * 2
		// = 1090.
		int measuredHeight = this.cardHeight * height + this.gap * (height - 1);
		setMeasuredDimension(width, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, final int l, int t, final int r, int b) {
		// Children are placed again on every layout pass.
		{
			final int childCount = this.getChildCount();

			int n;
			if (this.isTablet) {
				if (!compact) {
					// n is the number of columns, matching onMeasure: 6 tablet cards in 2 rows
					// give ceil(6 / 2) = 3 per row.
					n = (int) Math.ceil((double) childCount / ((childCount > 4) ? 2 : 1));
				} else {
					n = 2;
				}
			} else {
				if (!compact) {
					n = 2;
				} else {
					n = 1;
				}
			}

			// Centres a full row: with width 1200, cardWidth 400, gap 60 and n = 2, left is (1200
			// - 800 - 60) / 2 = 170.
			final int left = (r - l - this.cardWidth * n - (n - 1) * this.gap) / 2;
			int left2 = left;
			int top = 0;
			for (int i = 0; i < childCount; ++i) {
				View child = this.getChildAt(i);
				// Every n-th child starts a new row one card height plus one gap lower.
				if (i != 0 && i % n == 0) {
					top += this.cardHeight + this.gap;
					left2 = left;
				}
				child.layout(left2, top, left2 + this.cardWidth, top + this.cardHeight);
				left2 += this.cardWidth + this.gap;
			}
			// A short last row is placed again, centred on its own width; top still holds that
			// row's top from the loop above. With 5 children and n = 2, child 4 ends up at (r - l
			// - cardWidth) / 2.
			if (childCount % n > 0) {
				final int childCount2 = this.getChildCount();
				int n3 = childCount % n;
				// t is reused here as the x coordinate of the next card in the short row.
				t = (r - l - this.cardWidth * n3 - (n3 - 1) * this.gap) / 2;
				n3 = childCount2 - n3;
				for (int j = n3; j < childCount2; ++j) {
					this.getChildAt(j).layout(t, top, t + this.cardWidth, top + this.cardHeight);
					t += this.cardWidth + this.gap;
				}
			}
		}
	}

	/**
	 * Moves child to index n; an out-of-range index is ignored. The layout pass that follows places
	 * it, as every pass places all children.
	 */
	public final void reorderChild(final View child, final int n) {
		if (n >= 0 && n < this.getChildCount()) {
			this.removeView(child);
			this.addView(child, n);
			this.invalidate();
			this.requestLayout();
		}
	}
}
