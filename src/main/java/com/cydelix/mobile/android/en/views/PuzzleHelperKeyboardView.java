/*
 * Builds letter keys for one gap and types each tapped letter into the input field. setItem makes
 * the shuffled keys, and show makes the keyboard and its parent visible and starts the hint timer.
 * Each tap appends a letter, posts a refresh of the keys and restarts the timer. The timer's task
 * leads to onTimerTick, which lights a key. updateKeyboard keeps the keys in step with the typed
 * text by disabling each key whose letter is already used. Detaching cancels the timer, so no
 * hints fire after the view is gone.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.model.TextPart;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Letter keys for one gap: tapping a key types its letter into the input field. With hints the
 * keys are exactly the answer's letters and, every few seconds without a tap, the key of the next
 * letter nearest to the last tapped key lights up; without hints the letters of the other options
 * are mixed in. Keys wrap in rows, or stand in one row that scrolls to the lit key when the
 * keyboard is scrollable.
 */
public class PuzzleHelperKeyboardView extends ViewGroup implements View.OnClickListener {
	/**
	 * Milliseconds, used both as the first delay and as the period of the hint timer.
	 */
	private static final long HINT_DELAY = 5000;

	private final boolean scrollable;
	private final int spacing;
	private final List<StyledSolutionButton> keys = new ArrayList<StyledSolutionButton>();
	private MarkingEditText inputField;
	private String answer = "";
	private boolean hints;
	private Timer timer;
	private PostingTimerTask timerTask;
	private View lastKey;

	public PuzzleHelperKeyboardView(final Context context, final boolean scrollable) {
		super(context);
		this.scrollable = scrollable;
		// Six dp, used both as the padding and as the gap between keys in placeInRows.
		this.spacing = DisplayScale.dpToPx(6, context);
		setPadding(spacing, spacing, spacing, spacing);
		// Hidden until show; restartTimer schedules nothing while the keyboard is not VISIBLE.
		setVisibility(GONE);
	}

	public final void setInputField(final MarkingEditText inputField) {
		this.inputField = inputField;
	}

	public final void setItem(final TextPart item, final boolean hints) {
		this.hints = hints;
		this.answer = item.findCorrectOption().getText().trim();
		final List<Character> letters = new ArrayList<Character>();
		for (final char letter : answer.toCharArray()) {
			letters.add(letter);
		}
		if (!hints) {
			for (final Option option : item.getOptions()) {
				for (final char letter : option.getText().trim().toCharArray()) {
					// Decoys come only from wrong options and stop at answer.length() * 2 + 4
					// letters in total. For "cat" that is 10 keys: the 3 answer letters plus up to
					// 7 decoys.
					if (!option.isCorrect() && letters.size() < answer.length() * 2 + 4) {
						letters.add(letter);
					}
				}
			}
		}
		// Shuffling keeps the key order from spelling the answer.
		Collections.shuffle(letters);
		removeAllViews();
		keys.clear();
		// The old keys are removed, so the last tapped key is dropped, and the next hint measures
		// from (0, 0) until a key is tapped.
		lastKey = null;
		for (final Character letter : letters) {
			final StyledSolutionButton key = (StyledSolutionButton) View.inflate(getContext(), R.layout.white_key_button_template, null);
			// The Character tag drives both typing in onClick and matching in updateKeyboard and
			// onTimerTick.
			key.setModel(new Option(String.valueOf(letter), true));
			key.setTag(letter);
			key.setOnClickListener(this);
			keys.add(key);
			addView(key);
		}
		updateKeyboard();
		post(new KeyboardRunnable(this));
	}

	public final void show() {
		setVisibility(VISIBLE);
		((View) getParent()).setVisibility(VISIBLE);
		// Called after the keyboard becomes visible, because restartTimer returns early while it
		// is not VISIBLE.
		restartTimer();
	}

	/**
	 * Slides the keyboard out, then hides it and stops the hints.
	 */
	public final void reset() {
		// Moves down by its own height over 200 ms. The listener does the hiding and stopping once
		// the slide ends.
		final Animation out = new TranslateAnimation(0, 0, 0, getHeight());
		out.setDuration(200);
		out.setAnimationListener(new ResetAfterAnimationListener(this));
		startAnimation(out);
	}

	final void hideKeyboard() {
		setVisibility(GONE);
	}

	final void refreshLayout() {
		requestLayout();
		invalidate();
	}

	/**
	 * Enables the keys whose letters are still free: a letter typed uses up one key with it.
	 */
	final void updateKeyboard() {
		// A copy of the typed text, so each matched letter is used up once. With "aa" typed and
		// keys a, a, a, the first two are disabled and the third stays enabled.
		final StringBuilder typed = new StringBuilder(inputField == null ? "" : inputField.getText().toString());
		for (final StyledSolutionButton key : keys) {
			final int at = typed.indexOf(String.valueOf(key.getTag()));
			key.setEnabled(at < 0);
			// Clearing the selection also removes any lit hint.
			key.setSelected(false);
			if (at >= 0) {
				typed.deleteCharAt(at);
			}
		}
	}

	@Override
	public void onClick(final View key) {
		lastKey = key;
		inputField.append(String.valueOf(key.getTag()));
		post(new KeyboardUpdateRunnable(this));
		// Each tap starts the five-second delay again, so hints appear only while no key is
		// tapped.
		restartTimer();
	}

	private void restartTimer() {
		// The old task is always cancelled, so turning hints off or hiding the keyboard stops the
		// hints at the next restart.
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = null;
		if (!hints || getVisibility() != VISIBLE) {
			return;
		}
		if (timer == null) {
			// A daemon timer, created once and reused until detach.
			timer = new Timer(true);
		}
		timerTask = new PostingTimerTask(this, new Handler());
		timer.schedule(timerTask, HINT_DELAY, HINT_DELAY);
	}

	static Point centerOf(final PuzzleHelperKeyboardView keyboardView, final View key) {
		// The scroll offset is subtracted, so the point is in visible coordinates, the same space
		// as the (0, 0) origin used when no key has been tapped.
		return new Point(key.getLeft() + key.getWidth() / 2 - keyboardView.getScrollX(), key.getTop() + key.getHeight() / 2);
	}

	static void moveToPoint(final PuzzleHelperKeyboardView keyboardView, final Point point) {
		// Centers the point: with width 300, a point at x 250 and scrollX 100, the target is 250 +
		// 100 - 150 = 200.
		final int target = point.x + keyboardView.getScrollX() - keyboardView.getWidth() / 2;
		final int widest = keyboardView.getChildCount() == 0 ? 0 : keyboardView.getChildAt(keyboardView.getChildCount() - 1).getRight() + keyboardView.spacing;
		// The scroll is kept between 0 and the end of the last key plus spacing, minus the width.
		// If the last key ends at 900, the limit is 906 - 300 = 606, so 200 stays.
		keyboardView.scrollTo(Math.max(0, Math.min(target, widest - keyboardView.getWidth())), 0);
	}

	static void setTimerTask(final PuzzleHelperKeyboardView keyboardView, final PostingTimerTask timerTask) {
		if (keyboardView.timerTask != null) {
			keyboardView.timerTask.cancel();
		}
		keyboardView.timerTask = timerTask;
	}

	/**
	 * Lights the free key of the next letter of the answer, the one nearest to the last tapped key.
	 */
	static void onTimerTick(final PuzzleHelperKeyboardView keyboardView) {
		if (keyboardView.inputField == null || keyboardView.getVisibility() != VISIBLE) {
			return;
		}
		final String typed = keyboardView.inputField.getText().toString();
		// No hint once the input has left the answer or is complete: for "cat", "cx" gets none,
		// while "ca" gets 't'.
		if (!keyboardView.answer.startsWith(typed) || typed.length() >= keyboardView.answer.length()) {
			return;
		}
		final Character next = keyboardView.answer.charAt(typed.length());
		final List<View> candidates = new ArrayList<View>();
		for (final StyledSolutionButton key : keyboardView.keys) {
			// Only enabled keys count, so a letter already used up by the input is never lit.
			if (key.isEnabled() && next.equals(key.getTag())) {
				candidates.add(key);
			}
		}
		if (candidates.isEmpty()) {
			return;
		}
		final Point origin = keyboardView.lastKey == null ? new Point(0, 0) : centerOf(keyboardView, keyboardView.lastKey);
		Collections.sort(candidates, new DistanceComparator(keyboardView, origin));
		final View hint = candidates.get(0);
		hint.setSelected(true);
		if (keyboardView.scrollable) {
			// Only the single scrolling row needs moving; wrapped rows show every key.
			keyboardView.post(new MoveToPointRunnable(keyboardView, centerOf(keyboardView, hint)));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerTask = null;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Keys are measured at their natural size, with no limit in either direction.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// Wrapping is on only when not scrollable, so a scrollable keyboard keeps one row. The
		// measured width always takes the full size from the spec.
		final int rows = ButtonView.placeInRows(this, width - getPaddingLeft() - getPaddingRight(), spacing, !scrollable, false).y;
		setMeasuredDimension(width, resolveSize(rows + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		ButtonView.placeInRows(this, r - l - getPaddingLeft() - getPaddingRight(), spacing, !scrollable, true);
	}
}
