/*
 * A TextView that shows an Option's text with italic or bold spans. It can drop one leading space,
 * shifting the spans to match, and can draw an underline under every line. Measuring shrinks the
 * spec by strokePadding on each side and adds it back afterwards. The underline colour is switched
 * by highlight and unhighlight, and the line is drawn beneath the text.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.model.StyleRange;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

public class StyledTextView extends TextView {

	private Rect lineBounds;
	private Paint underlinePaint;
	private int underlineOffset;
	private boolean showUnderline;
	private Option model;
	private int strokePadding;
	private boolean trimLeadingSpace;

	public StyledTextView(Context context) {
		super(context);
		this.trimLeadingSpace = false;
		strokePadding = 0;
		initPaint();
	}

	public StyledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.trimLeadingSpace = false;
		strokePadding = 0;
		initPaint();
	}

	public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.trimLeadingSpace = false;
		strokePadding = 0;
		initPaint();
	}

	private void initPaint() {
		// A minimum width of DisplayScale.scale(50) applies until a model is set, and setModel
		// resets it to 0.
		setMinWidth(DisplayScale.scale(50));
		this.lineBounds = new Rect();
		this.underlinePaint = new Paint();
		this.underlinePaint.setStyle(Paint.Style.STROKE);
		this.underlinePaint.setStrokeWidth(DisplayScale.dpToPx(2, this.getContext())); // 2 dp line width
		this.underlineOffset = DisplayScale.dpToPx(1, this.getContext()); // 1 dp above the line bottom
	}

	public final Option getModel() {
		return this.model;
	}

	public final void setModelText(String text) {
		if(text != null && text.length() > 0 ) {
			// Null or empty text is ignored, so the previous model stays on screen.
			setModel(new Option(text,true));
		}
		
	}
	
	public final void setModel(Option model) {
		this.model = model;
		// reset minimum width of the line
		this.setMinWidth(0);

		String t = this.model.getText();
		int align = 0;
		// " cat" with a token over [1, 4) becomes "cat" with align 1, so the span moves to [0, 3).
		if (this.trimLeadingSpace && t.startsWith(" ")) {
			t = t.substring(1);
			align = 1;
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder(t);

		for (StyleRange r : this.model.getTokens()) {
			StyleSpan ss = null;
			if (r.type == 1) {
				ss = new StyleSpan(Typeface.ITALIC);
			} else {
				ss = new StyleSpan(Typeface.BOLD);
			}

			// Shifted bounds are clamped at 0, and the check below skips spans left empty or
			// reaching past the end: a token over [0, 1) on " cat" becomes [0, 0) and is dropped.
			int start = Math.max(r.start - align, 0);
			int end = Math.max(r.end - align, 0);
			
			new StringBuilder("set format span: text=").append(t).append(",start=").append(start).append(",end=")
					.append(end).append(",length=").append(t.length());
			
			if( start < 0 ||  start >= end ||  end > t.length() ){
				continue;
			}
			
			ssb.setSpan(ss, start, end, 0);

		}

		this.setText(ssb);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specSize;
		int specSize2;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int specMode2 = View.MeasureSpec.getMode(heightMeasureSpec);
		// Mode 0 is UNSPECIFIED and is passed through unchanged.
		if (specMode == 0) {
			specSize = widthMeasureSpec;
		} else if (specMode == View.MeasureSpec.EXACTLY) {
			specSize = MeasureSpec.makeMeasureSpec(width - this.strokePadding * 2, View.MeasureSpec.EXACTLY);
		} else {
			specSize = View.MeasureSpec.makeMeasureSpec(width - this.strokePadding * 2, View.MeasureSpec.AT_MOST);
		}
		// A spec of 0 is UNSPECIFIED with size 0, so an AT_MOST height of 0 lets the text take its
		// natural height.
		if (height == 0 && specMode2 == View.MeasureSpec.AT_MOST) {
			specSize2 = 0;
		} else if (specMode2 == 0) {
			specSize2 = heightMeasureSpec;
		} else if (specMode2 == View.MeasureSpec.EXACTLY) {
			specSize2 = View.MeasureSpec.makeMeasureSpec(height - this.strokePadding * 2, View.MeasureSpec.EXACTLY);
		} else {
			specSize2 = View.MeasureSpec.makeMeasureSpec(height - this.strokePadding * 2, View.MeasureSpec.AT_MOST);
		}

		super.onMeasure(specSize, specSize2);
		// The padding taken off before measuring is added back on each side.
		setMeasuredDimension(this.getMeasuredWidth() + this.strokePadding * 2, this.getMeasuredHeight() + this.strokePadding * 2);
	}

	public final void setShowUnderline(boolean showUnderline) {
		this.showUnderline = showUnderline;
	}

	public final void setTrimLeadingSpace(boolean b) {
		// The current model is applied again so the trim setting affects the text already shown.
		this.trimLeadingSpace = b;
		if (this.model != null) {
			setModel(this.model);
		}
	}

	public final void highlight() {
		// highlight redraws at once; unhighlight does not invalidate, so grey appears only at the
		// next redraw.
		this.underlinePaint.setColor(getResources().getColor(R.color.cydelix_orange));
		invalidate();
	}

	public final void unhighlight() {
		this.underlinePaint.setColor(getResources().getColor(R.color.cydelix_grey));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The lines are drawn before super.onDraw so the text paints over them; the paint keeps
		// its default colour until highlight or unhighlight is called.
		if (this.showUnderline) {
			int lineCount = this.getLineCount();
			Rect rect = this.lineBounds;
			Paint paint = this.underlinePaint;

			for (int i = 0; i < lineCount; i++) {
				this.getLineBounds(i, rect);
				// Each line is drawn underlineOffset pixels above the bottom of that line's
				// bounds.
				canvas.drawLine(rect.left, rect.bottom - this.underlineOffset, rect.right, rect.bottom - this.underlineOffset, paint);
			}
		}

		super.onDraw(canvas);
	}
}
