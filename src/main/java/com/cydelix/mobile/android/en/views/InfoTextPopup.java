/*
 * Full-window overlay that shows a text from infotext_popupwindow, either centred on a light
 * backdrop or, through showBubbleOver, beside a copy of a button image with a pointer nose. The
 * show methods add children and set needsLayout. onLayout then measures the text, bubble and nose
 * and places them by hand according to the chosen corner position. A click anywhere hides the
 * overlay, removes all children and fires the dismiss listener once.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

/**
 * Popup showing a text from infotext_popupwindow over a backdrop, either centered or pointing at a button bubble.
 * Clicking anywhere on the window will remove it.
 * 
 *
 */
public class InfoTextPopup extends ViewGroup implements View.OnClickListener {
	private View contentView;
	private View bubble;
	private View noseView;
	private Point anchor;
	private int padding;
	private int noseInset;
	private ContentReadyListener dismissListener;
	/**
	 * Corner of the screen the anchor lies in. It is used as position - 1 to index
	 * PopupPositionSwitch.CASES, so its values start at 1.
	 */
	private int position = PopupPosition.TOP_LEFT;
	private boolean bubbleShown = false;
	/**
	 * Forces the next onLayout to place children even when the bounds are unchanged, since new
	 * content is added without a size change.
	 */
	private boolean needsLayout = false;
	
	public InfoTextPopup(Context context) {
		super(context);
	}
	
	public InfoTextPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InfoTextPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void showText(String text) {
		showTextWithIcon(text, false);
	}
	
	public final void showTextWithIcon(String text, boolean translationIcon) {
		bubbleShown = false;
		inflateText(text, translationIcon);
		// Light translucent backdrop for the centred text.
		setBackgroundColor(0x2a000000);
	}
	
	public final void showBubbleOver(int position, ImageView imageView) {
		int[] coords = new int[2];
		imageView.getLocationInWindow(coords);
		Point target = new Point();
		// The anchor is the centre of the image in window coordinates, and onLayout uses it as a
		// point in this view's coordinates.
		target.x = coords[0] + imageView.getWidth() / 2;
		target.y = coords[1] + imageView.getHeight() / 2;
		
		Drawable sourceDrawable = imageView.getDrawable();
		// Only bitmap drawables get a bubble, text and nose. For any other drawable, only the
		// darker backdrop below is set.
		if (sourceDrawable instanceof BitmapDrawable) {
			BitmapDrawable drawable = (BitmapDrawable) sourceDrawable;
		
			bubbleShown = true;
			anchor = target;
			bubble = new ButtonBubble(getContext(), drawable);
			addView(bubble);

			String text = getResources().getString(R.string.speech_recognition_hint_text);
			inflateText(text, false);
		
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			android.graphics.Point screenSize = new android.graphics.Point();
			display.getSize(screenSize);

			// Picks the quadrant of the anchor: the right half gives a RIGHT position and the
			// lower half a BOTTOM one. For example, on a 1080x1920 screen an anchor at (900, 300)
			// gives TOP_RIGHT.
			this.position = anchor.x > screenSize.x / 2
					? anchor.y > screenSize.y / 2 ? PopupPosition.BOTTOM_RIGHT : PopupPosition.TOP_RIGHT
					: anchor.y > screenSize.y / 2 ? PopupPosition.BOTTOM_LEFT : PopupPosition.TOP_LEFT;
		
			ImageView nose = new ImageView(getContext());
			nose.setImageResource(R.drawable.speech_bubble);
			nose.setColorFilter(Color.WHITE);
			nose.setScaleType(ImageView.ScaleType.MATRIX);
		
			Drawable noseDrawable = nose.getDrawable();
			Matrix matrix = new Matrix();
			// Mirrors the nose image about its own centre: case 1 flips it on both axes, case 2
			// horizontally, case 3 vertically and case 4 not at all.
			switch (PopupPositionSwitch.CASES[this.position - 1]) {
			case 1:
				matrix.postScale(-1.f, -1.f, noseDrawable.getIntrinsicWidth() / 2f, noseDrawable.getIntrinsicHeight() / 2f);
				break;
			case 2:
				matrix.postScale(-1.f, 1.f, noseDrawable.getIntrinsicWidth() / 2f, noseDrawable.getIntrinsicHeight() / 2f);
				break;
			case 3:
				matrix.postScale(1.f, -1.f, noseDrawable.getIntrinsicWidth() / 2f, noseDrawable.getIntrinsicHeight() / 2f);
				break;
			case 4:
				matrix.postScale(1.f, 1.f, noseDrawable.getIntrinsicWidth() / 2f, noseDrawable.getIntrinsicHeight() / 2f);
				break;
			default:
				break;
			}
		
			nose.setImageMatrix(matrix);
			addView(nose);
			noseView = nose;
		}
		
		setBackgroundColor(0xe6343434);
	}

	private void inflateText(String text, boolean translationIcon) {
		inflate(getContext(), R.layout.infotext_popupwindow, this);
		// inflate attaches the layout to this view, so the newly added root is the last child.
		contentView = getChildAt(getChildCount() - 1);
		
		StyledTextView infoText = (StyledTextView) findViewById(R.id.popup_info_text);
		infoText.setModelText(text);
		
		ImageView infoImage = (ImageView) findViewById(R.id.popup_info_image);
		if (translationIcon) {
			infoImage.setImageResource(R.drawable.icon_translation);
		}
		infoImage.setColorFilter(getResources().getColor(R.color.cydelix_grey50));
		
		// 15 dp of padding and a 50 dp nose inset, converted to pixels on each inflate.
		padding = DisplayScale.dpToPx(15, getContext());
		noseInset = DisplayScale.dpToPx(50, getContext());
		this.setOnClickListener(this);
		setVisibility(View.VISIBLE);
		needsLayout = true;
	};
	
	@Override
	public void onClick(View v) {
		// Unregistering first means further clicks are ignored while the overlay is torn down.
		setOnClickListener(null);
		setVisibility(View.GONE);
		removeAllViews();
		ContentReadyListener listener = dismissListener;
		// Cleared before the call, so the listener fires once per setDismissListener, and a
		// listener set inside onReady is kept.
		dismissListener = null;
		if (listener != null) {
			listener.onReady();
		}
	}

	@Override
	protected void onLayout(boolean changed, 
			int leftParent, int topParent, int rightParent, int bottomParent) {
		// Skipped only when nothing new was added and the bounds are unchanged.
		if (!needsLayout && !changed) {
			return;
		}
		needsLayout = false;
		
		new StringBuilder("l=").append(leftParent).append(",t=").append(topParent).append(",r=").append(rightParent).append(",b=").append(bottomParent);
		
		// Tablets let the text grow up to 650 dp, while phones force it to the parent's right edge
		// minus padding on both sides. A height spec of 0 is unspecified, so the text takes its
		// natural height.
		int width = OrientationHelper.isTablet(getContext()) ? 
				MeasureSpec.makeMeasureSpec(DisplayScale.dpToPx(650, getContext()), MeasureSpec.AT_MOST) : 
				MeasureSpec.makeMeasureSpec(rightParent - (padding * 2), MeasureSpec.EXACTLY);
		contentView.measure(width, 0);

		int top;
		int bottom;
		int left;
		int right;

		if (bubbleShown) {
			bubble.measure(0, 0);
			// Centres the bubble on the anchor, with ceil on the far edges so odd sizes stay
			// whole. For example, width 41 at x 100 spans 80 to 121.
			bubble.layout(anchor.x - bubble.getMeasuredWidth() / 2, anchor.y - bubble.getMeasuredHeight() / 2, 
					anchor.x + (int) Math.ceil(bubble.getMeasuredWidth() / 2f), 
					anchor.y + (int) Math.ceil(bubble.getMeasuredHeight() / 2f));
			
			noseView.measure(0, 0);
			int top2;
			int bottom2;
			// The text goes on whichever side of the bubble has more room, with the nose between
			// them. The nose overlaps the text by one pixel.
			if (bubble.getTop() - topParent > bottomParent - bubble.getBottom()) {
				// above the bubble first
				bottom = bubble.getTop() - padding - noseView.getMeasuredHeight();
				top = bottom - contentView.getMeasuredHeight();
				top2 = bottom - 1;
				bottom2 = top2 + noseView.getMeasuredHeight();
			} else {
				top = bubble.getBottom() + padding + noseView.getMeasuredHeight();
				bottom = top + contentView.getMeasuredHeight();
				bottom2 = top + 1;
				top2 = bottom2 - noseView.getMeasuredHeight();
			}
			
			int left2;
			int right2;
			int remainingRight = rightParent - bubble.getRight();
			int remainingLeft = bubble.getLeft() - leftParent;
			// On tablets the text starts or ends at the bubble's horizontal centre and extends
			// toward the wider side. On phones it spans the width less padding.
			if (OrientationHelper.isTablet(getContext())) {
				if (remainingRight > remainingLeft) {
					left = bubble.getRight() - (int) (bubble.getMeasuredWidth() / 2f);
					right = left + contentView.getMeasuredWidth();
				} else {
					right = bubble.getLeft() + (int) (bubble.getMeasuredWidth() / 2f);
					left = right - contentView.getMeasuredWidth();
				}
			} else {
				left = padding;
				right = rightParent - padding;
			}

			// Cases 1 and 2 put the nose noseInset from the text's left edge, and cases 3 and 4
			// put it noseInset from the text's right edge.
			switch (PopupPositionSwitch.CASES[position - 1]) {
			case 1:
			case 2:
				left2 = left + noseInset;
				right2 = left2 + noseView.getMeasuredWidth();
				break;
			case 3:
			case 4:
				right2 = right - noseInset;
				left2 = right2 - noseView.getMeasuredWidth();
				break;
			default:
				left2 = 0;
				right2 = 0;
				break;
			}
			
			new StringBuilder("nose: l=").append(left2).append(",t=").append(top2).append(",r=").append(right2).append(",b=").append(bottom2);
			
			noseView.layout(left2, top2, right2, bottom2);
		} else {
			// Without a bubble, the text is centred using bottomParent and rightParent as the
			// height and width.
			top = (int) ((bottomParent - contentView.getMeasuredHeight()) / 2f);
			bottom = (int) ((bottomParent + contentView.getMeasuredHeight()) / 2f);
			left = (int) ((rightParent - contentView.getMeasuredWidth()) / 2f);
			right = (int) ((rightParent + contentView.getMeasuredWidth()) / 2f);
		}
		
		new StringBuilder("layout: l=").append(left).append(",t=").append(top).append(",r=").append(right).append(",b=").append(bottom);
		
		contentView.layout(left, top, right, bottom);
	}
	
	/**
	 * Replaces any earlier listener; the listener is cleared again on dismissal.
	 */
	public final void setDismissListener(ContentReadyListener listener) {
		dismissListener = listener;
	}
}
