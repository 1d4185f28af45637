/*
 * Builds a phrase as a row of children: a TextView for each plain part and a MarkingEditText for
 * each gap. Each gap and its TextPart are recorded at the same index of two lists, and current
 * points at the gap being typed. show calls activate, which hands the gap at current to the helper
 * keyboard. onDone asks the gap to check itself, and the gap answers through onAnswer, which moves
 * to the next gap, or onHint, which counts a mistake and clears the gap. attachTo must come before
 * the first activate on a phrase with gaps, since the keyboard is added to that container.
 * Measuring and layout flow the children in rows through ButtonView.placeInRows.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.model.TextPart;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A phrase whose marked parts are gaps to type in, flowing in lines. The gaps are filled one after
 * another on a helper keyboard in the container: in puzzle-helper mode it holds only the answer's
 * letters, otherwise more. Each answer is reported to the score listener, and when every gap is
 * filled, onScore gets the number of wrong attempts.
 */
public class FillinTextLayout extends TextLayout implements ExerciseResultListener {
	/**
	 * Parallel to gapParts: index i of both lists belongs to the same gap.
	 */
	private final List<MarkingEditText> gaps = new ArrayList<MarkingEditText>();
	private final List<TextPart> gapParts = new ArrayList<TextPart>();
	private ViewGroup container;
	private PuzzleHelperView keyboard;
	private boolean puzzleHelper = false;
	/**
	 * Index of the open gap; it equals gaps.size() once all gaps are answered.
	 */
	private int current = 0;
	private int mistakes = 0;
	/**
	 * Set only around checkAnswer, so an onDone fired while that check runs returns at once
	 * instead of checking again.
	 */
	private boolean checking = false;

	public FillinTextLayout(final Context context) {
		super(context);
	}

	public FillinTextLayout(final Context context, final AttributeSet set) {
		super(context, set);
	}

	public FillinTextLayout(final Context context, final AttributeSet set, final int n) {
		super(context, set, n);
	}

	public final void setPuzzleHelper(final boolean puzzleHelper) {
		this.puzzleHelper = puzzleHelper;
	}

	@Override
	public final void attachTo(final ViewGroup container) {
		this.container = container;
	}

	@Override
	public final void bindPhrase(final MarkedText phrase) {
		// Clearing views, lists and counters lets the same layout be rebound to a new phrase
		// without leftovers.
		removeAllViews();
		gaps.clear();
		gapParts.clear();
		current = 0;
		mistakes = 0;
		for (final TextPart part : phrase.getSegments()) {
			if (part.isPlain()) {
				final TextView text = new TextView(getContext());
				text.setText(part.getText());
				text.setTextColor(getResources().getColor(R.color.cydelix_fontDarkGrey));
				// getDimension gives pixels and setTextSize takes sp, so the value is divided by
				// scaledDensity: 24 px at a scaledDensity of 1.5 gives 16 sp.
				text.setTextSize(getResources().getDimension(R.dimen.trainer_text_size_normal) / getResources().getDisplayMetrics().scaledDensity);
				addView(text);
			} else {
				final MarkingEditText gap = new MarkingEditText(getContext());
				gap.setTextSize(getResources().getDimension(R.dimen.trainer_text_size_normal) / getResources().getDisplayMetrics().scaledDensity);
				gap.setExercise(part);
				// Gaps start without marking; activate enables it only on the open gap, and
				// onAnswer turns it off again.
				gap.disableMarking();
				gap.setAnswerListener(this);
				gaps.add(gap);
				gapParts.add(part);
				addView(gap);
			}
		}
	}

	@Override
	public final void show() {
		setVisibility(VISIBLE);
		activate();
	}

	/**
	 * Opens the next gap for typing; a phrase without gaps is scored at once.
	 */
	public final void activate() {
		// Past the last gap the phrase is scored. A phrase with no gaps gets here on the first
		// call (0 >= 0) and scores 0 mistakes.
		if (current >= gaps.size()) {
			hideKeyboard();
			if (listenerRef != null && listenerRef.get() != null) {
				listenerRef.get().onScore(mistakes);
			}
			return;
		}
		// The keyboard is created once, on the first gap, and reused for every later gap and
		// phrase.
		if (keyboard == null) {
			keyboard = new PuzzleHelperView(getContext());
			keyboard.attachTo(container);
		}
		final MarkingEditText gap = gaps.get(current);
		gap.enableMarking();
		gap.requestFocus();
		keyboard.setVisibility(View.VISIBLE);
		keyboard.setHintsEnabled(puzzleHelper);
		keyboard.setInputField(gap);
		keyboard.showItem(gapParts.get(current));
		keyboard.dismissKeyboard();
	}

	private void hideKeyboard() {
		if (keyboard != null) {
			keyboard.resetKeyboard();
		}
	}

	/**
	 * Checks the open gap once as many letters are typed as its answer has.
	 */
	@Override
	public final void onDone() {
		if (checking || current >= gaps.size()) {
			return;
		}
		final MarkingEditText gap = gaps.get(current);
		// Both the answer and the input are trimmed, so for an answer " cat " the check starts
		// once three letters are typed.
		final int answerLength = gapParts.get(current).findCorrectOption().getText().trim().length();
		if (gap.getText().toString().trim().length() >= answerLength) {
			checking = true;
			gap.checkAnswer();
			checking = false;
		}
	}

	@Override
	public final void onAnswer(final int optionIndex, final int errorCount, final String input, final String correct) {
		// current is advanced before activate is posted, so the posted call opens the next gap, or
		// scores when this was the last one.
		gaps.get(current).disableMarking();
		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().onCorrect(input, correct);
		}
		current++;
		post(new Runnable() {
			@Override
			public void run() {
				activate();
			}
		});
	}

	@Override
	public final void onHint(final String input, final String correct) {
		// Every wrong attempt counts, so one gap can add several mistakes to the score.
		mistakes++;
		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().onWrong(input, correct);
		}
		// The gap is taken now. The posted runnable reads gapParts.get(current) when it runs, and
		// no onAnswer in between has advanced current.
		final MarkingEditText gap = gaps.get(current);
		post(new Runnable() {
			@Override
			public void run() {
				gap.setText("");
				keyboard.showItem(gapParts.get(current));
			}
		});
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Width inside the padding. Each child is measured with at most that width (never below 0)
		// and with unlimited height.
		final int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// Spacing 0 puts no gap between words. The last argument is false here and true in
		// onLayout, and the Point it returns, x as width and y as height, sets the measured size
		// after padding is added back.
		final Point rows = ButtonView.placeInRows(this, available, 0, true, false);
		setMeasuredDimension(resolveSize(rows.x + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(rows.y + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		ButtonView.placeInRows(this, r - l - getPaddingLeft() - getPaddingRight(), 0, true, true);
	}
}
