/*
 * Shows one trainer item as a card that flips between its reference and learning text on a tap,
 * and that can be dragged or swiped sideways to mark it known or unknown. Touch handling stays off
 * until enableTouch(true) is called. A drag past a third of the width, or a call to swipeKnown or
 * swipeUnknown, starts slideOut, which turns touch off again and hands the end of the slide to a
 * FlashcardAnimationListener. A short touch becomes performClick, which runs onClick and its flip
 * animations. Listener callbacks go to the one TrainerControls instance set through setListener.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.trainer.Flip3dAnimation;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.id.R;

/**
 * Custom view for use in flashcard trainer.
 * 
 */
public class Flashcard extends RelativeLayout implements View.OnClickListener {
	private PointF touchDown;
	private long touchTime;
	private PointF dragDelta;
	private PointF dragOrigin;
	private TrainerItem card;
	/**
	 * True means touch input is ignored, because onTouchEvent then returns false. It starts true,
	 * enableTouch(true) clears it and slideOut sets it again.
	 */
	private boolean swiping = true;

	// helpers for FlashcardAnimationListener
	static void notifyKnown(Flashcard flashcard) {
		if (flashcard.listener != null) {
			flashcard.listener.onKnown();
		}
	}

	static void notifyUnknown(Flashcard flashcard) {
		if (flashcard.listener != null) {
			flashcard.listener.onUnknown();
		}
	}

	public Flashcard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public Flashcard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
	
	/**
	 * Only this constructor sets a card, so only cards built this way get content and a click
	 * listener in setup.
	 */
	public Flashcard(Context context, TrainerItem card) {
		super(context);
		this.card = card;
		setup();
	}

	private void setup() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.flashcard, this);

		// Views inflated from XML have no card, so their fields keep the layout defaults and taps
		// do nothing.
		if (card != null) {
			((MyImageView)findViewById(R.id.flashcard_image)).setLocalImageId(card.getImageId());
			((TextView)findViewById(R.id.flashcard_ref_text)).setText(new MarkedText(card.getReferenceText()).getDisplayText());
			((TextView)findViewById(R.id.flashcard_learn_text)).setText(new MarkedText(card.getLearningText()).getDisplayText());
			setOnClickListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		Log.d("Flashcard", "onClick");
		TextView reference = (TextView) findViewById(R.id.flashcard_ref_text);
		TextView learning = (TextView) findViewById(R.id.flashcard_learn_text);
		// Cancels any running flip on the texts before their visibility changes.
		reference.clearAnimation();
		learning.clearAnimation();
		// If the reference is showing, the card turns to the learning side and reports onBack;
		// otherwise it turns back and reports onRestart.
		if (reference.getVisibility() == View.VISIBLE) {
			if (listener != null) {
				listener.onBack();
			}
			reference.setVisibility(View.INVISIBLE);
			learning.setVisibility(View.VISIBLE);
		} else {
			notifyListener();
			reference.setVisibility(View.VISIBLE);
			learning.setVisibility(View.INVISIBLE);
		}
		// Create a Flip3dAnimation with start and end angles and center
		Animation rotation = new Flip3dAnimation(0, 180, getWidth() / 2.0f,
				getHeight() / 2.0f);
		// The whole card turns from 0 to 180 degrees about its centre in 300 ms.
		rotation.setDuration(300);

		// Start the animation
		startAnimation(rotation);

		// The image and whichever text is now visible turn from 0 to -180 degrees over the same
		// 300 ms, opposite to the card.
		View image = findViewById(R.id.flashcard_image);
		flipView(image);

		if (learning.getVisibility() == View.VISIBLE) {
			flipView(learning);
		}
		if (reference.getVisibility() == View.VISIBLE) {
			flipView(reference);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves ACTION_DOWN unconsumed, so the rest of that gesture is not
		// delivered here.
		if (swiping) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchTime = System.currentTimeMillis();
			dragOrigin = new PointF(0f, 0f);
			touchDown = new PointF(event.getX(), event.getY());
			dragDelta = new PointF();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release more than a third of the width from the touch-down point swipes the card
			// out. For example, with width 300 a drag of +120 px marks it known and a drag of -120
			// px marks it unknown.
			if (dragDelta.x > getWidth() / 3f) {
				slideOut(dragOrigin.x, dragOrigin.y, true);
			} else if (-dragDelta.x > getWidth() / 3f) {
				slideOut(dragOrigin.x, dragOrigin.y, false);
			} else {
				Log.d("Flashcard", "down time: " + (System.currentTimeMillis() - touchTime));
				// A touch released within 100 ms, without a drag past the threshold, counts as a
				// tap: the drag offset is cleared and performClick runs onClick. Longer presses
				// animate the card back to rest over 100 ms.
				if (System.currentTimeMillis() - touchTime < 100) {
					hideIndicators();
					clearAnimation();
					performClick();
					break;
				} else {
					TranslateAnimation slideBack = new TranslateAnimation(
							dragOrigin.x, 0, dragOrigin.y, 0);
					slideBack.setFillAfter(true);
					slideBack.setDuration(100);
					startAnimation(slideBack);
				}
				hideIndicators();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset is measured from the touch-down point, and fill-after keeps the card
			// drawn at that offset between move events.
			dragDelta.set(event.getX() - touchDown.x, event.getY()
					- touchDown.y);
			TranslateAnimation movement = new TranslateAnimation(dragOrigin.x,
					dragDelta.x, dragOrigin.y, dragDelta.y);
			movement.setFillAfter(true);
			startAnimation(movement);
			dragOrigin = dragDelta;
			// Shows the known or unknown marker while the drag is past the same one-third
			// threshold used on release.
			if (dragDelta.x > getWidth() / 3f) {
				showIndicator(true);
			} else if (-dragDelta.x > getWidth() / 3f) {
				showIndicator(false);
			} else {
				hideIndicators();
			}
			break;
		}
		return true;
	}

	private void hideIndicators() {
		View known = findViewById(R.id.flashcard_known);
		known.setVisibility(View.GONE);
		View unknown = findViewById(R.id.flashcard_unknown);
		unknown.setVisibility(View.GONE);
	}

	private void showIndicator(boolean known) {
		View positive = findViewById(R.id.flashcard_known);
		positive.setVisibility(known ? View.VISIBLE : View.GONE);
		View negative = findViewById(R.id.flashcard_unknown);
		negative.setVisibility(known ? View.GONE : View.VISIBLE);
	}

	private void slideOut(float dragX, float dragY, boolean known) {
		swiping = true;
		// The card moves horizontally from the current drag offset to one full parent width right
		// (known) or left (unknown); its vertical position stays at dragY.
		TranslateAnimation disappear = new TranslateAnimation(Animation.ABSOLUTE,
				dragX, Animation.RELATIVE_TO_PARENT, (known ? 1.0f : -1.0f),
				Animation.ABSOLUTE, dragY, Animation.ABSOLUTE, dragY);
		disappear.setDuration(500);
		disappear.setFillAfter(true);
		// onRestart is sent at once, when the slide starts, while the known or unknown outcome
		// goes through the animation listener.
		disappear.setAnimationListener(new FlashcardAnimationListener(this, known));
		startAnimation(disappear);
		notifyListener();
	}
	
	public final void swipeKnown() {
		// Starts the slide from the resting position, with no drag offset.
		slideOut(0.f, 0.f, true);
	}
	
	public final void swipeUnknown() {
		slideOut(0.f, 0.f, false);
	}

	/**
	 * Package-private so the static notify helpers can reach it. It may be null, and each call
	 * site checks for that.
	 */
	TrainerControls listener;
	
	public final void setListener(TrainerControls listener) {
		this.listener = listener;
	}
	
	private void notifyListener() {
		if (listener != null) {
			listener.onRestart();
		}
	}
	
	/**
	 * The centre comes from the view's current size, so a view with no size yet rotates about its
	 * top-left corner.
	 */
	private static void flipView(View view) {
		// Create a Flip3dAnimation with start and end angles and center
		Flip3dAnimation rotation = new Flip3dAnimation(0, -180, view.getWidth() / 2f,
				view.getHeight() / 2f);
		rotation.setDuration(300);
		view.startAnimation(rotation);
	}
	
	public final TrainerItem getCard() {
		return card;
	}
	
	/**
	 * Stored inverted in swiping: passing true lets onTouchEvent handle drags and taps.
	 */
	public final void enableTouch(boolean enable) {
		swiping = !enable;
	}
}
