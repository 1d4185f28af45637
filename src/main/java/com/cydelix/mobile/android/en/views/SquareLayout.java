/*
 * A RelativeLayout that measures itself as the largest box with aspectRatio (width over height, 1
 * here, so a square) that fits in the spec sizes. It then measures its children at exactly that
 * size.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	float aspectRatio = 1f;

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fit the largest box with the aspect ratio into the available space.
		int aratiowidth = MeasureSpec.getSize(widthMeasureSpec);
		int aratioheight = MeasureSpec.getSize(heightMeasureSpec);

		// Spec modes are ignored and only sizes count: 600 by 400 with ratio 1 gives 600 > 400, so
		// the width drops to 400 and the box is 400 by 400.
		if (aratiowidth > (int) (aspectRatio * aratioheight + 0.5)) {
			aratiowidth = (int) (aspectRatio * aratioheight + 0.5);
		} else {
			aratioheight = (int) (aratiowidth / aspectRatio + 0.5);
		}

		super.onMeasure(View.MeasureSpec.makeMeasureSpec(aratiowidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(aratioheight,
				MeasureSpec.EXACTLY));
	}

}
