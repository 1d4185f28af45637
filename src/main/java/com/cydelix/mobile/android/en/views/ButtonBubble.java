package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.cydelix.mobile.android.en.trainer.DisplayScale;

/**
 * A white disc with a button's image drawn on it, shown by InfoTextPopup over the button it points
 * at. Its size is the image's size with a margin around it.
 */
public class ButtonBubble extends View {
	private final BitmapDrawable drawable;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int margin;

	public ButtonBubble(Context context, BitmapDrawable drawable) {
		super(context);
		this.drawable = drawable;
		this.margin = DisplayScale.dpToPx(8, context);
		paint.setColor(0xffffffff);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(drawable.getIntrinsicWidth() + 2 * margin, drawable.getIntrinsicHeight() + 2 * margin);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		drawable.setBounds(margin, margin, getWidth() - margin, getHeight() - margin);
		drawable.draw(canvas);
	}
}
