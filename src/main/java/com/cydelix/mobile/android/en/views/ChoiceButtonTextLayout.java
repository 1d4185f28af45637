/*
 * Shows a phrase whose marked parts are answered one at a time from shuffled option buttons placed
 * in a separate container. bindPhrase rebuilds the single text child and a ChoiceButtonView inside
 * the container given to attachTo, so attachTo must run first. show starts at gap 0. Each correct
 * click reveals the answers up to that gap and opens the next one, while a wrong click counts a
 * mistake and shakes the button. After the last gap, onProgressUpdated hides the buttons and
 * reports the mistake count through listenerRef.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.model.TextPart;
import com.cydelix.mobile.android.id.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A phrase whose marked parts are chosen from buttons in the container, one gap after another:
 * open gaps show as a line, chosen ones with their text. A phrase without gaps is scored at once.
 */
public class ChoiceButtonTextLayout extends TextLayout implements TutorialActionListener {
	private static final String GAP = "____";

	private StyledTextView textField;
	/**
	 * bindPhrase dereferences this without a check, so the container passed to attachTo must still
	 * be alive when a phrase is bound.
	 */
	private WeakReference<ViewGroup> parentGroup;
	private ChoiceButtonView buttonView;
	private MarkedText phrase;

	public ChoiceButtonTextLayout(final Context context) {
		super(context);
	}

	public ChoiceButtonTextLayout(final Context context, final AttributeSet set) {
		super(context, set);
	}

	public ChoiceButtonTextLayout(final Context context, final AttributeSet set, final int n) {
		super(context, set, n);
	}

	@Override
	public final void attachTo(final ViewGroup container) {
		parentGroup = new WeakReference<ViewGroup>(container);
	}

	@Override
	public final void bindPhrase(final MarkedText phrase) {
		this.phrase = phrase;
		// This clears the text field of an earlier phrase, so child 0, which onMeasure and
		// onLayout use, is always the current one.
		removeAllViews();
		textField = new StyledTextView(getContext());
		textField.setTextColor(getResources().getColor(R.color.cydelix_fontDarkGrey));
		// getDimension returns pixels, and dividing by scaledDensity turns them back into scaled
		// units; for example, 32 px at scaledDensity 2 gives 16.
		textField.setTextSize(getResources().getDimension(R.dimen.trainer_text_size_normal) / getResources().getDisplayMetrics().scaledDensity);
		addView(textField);
		showSolution(0);

		// This takes the previous phrase's button view out of the container before a new one is
		// added.
		parentGroup.get().removeView(buttonView);
		buttonView = new ChoiceButtonView(getContext(), this);
		buttonView.setVisibility(GONE);
		buttonView.setActionListener(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		parentGroup.get().addView(buttonView, params);
		// addView gives the child layout params of the container's own type, so inside a
		// RelativeLayout the buttons are pinned to its bottom.
		if (buttonView.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
			((android.widget.RelativeLayout.LayoutParams) buttonView.getLayoutParams()).addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}

	@Override
	public final void show() {
		// A phrase without marked parts is scored at once with zero mistakes.
		if (phrase.getMarkedSegments().isEmpty()) {
			onProgressUpdated(0, 0);
			return;
		}
		buttonView.showGap(0);
		buttonView.activate();
	}

	/**
	 * Shows the text of the first n marked parts and a line for each later one.
	 */
	final void showSolution(final int n) {
		final StringBuilder sb = new StringBuilder();
		int marked = 0;
		for (final TextPart part : phrase.getSegments()) {
			if (part.isPlain()) {
				sb.append(part.getText());
			} else {
				sb.append(marked++ < n ? part.findCorrectOption().getText() : GAP);
			}
		}
		textField.setText(sb.toString());
	}

	@Override
	public final void onTutorialAction(final String choice, final String correct) {
		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().onCorrect(choice, correct);
		}
	}

	@Override
	public final void onTutorialSelected(final String choice, final String correct) {
		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().onWrong(choice, correct);
		}
	}

	@Override
	public final void onProgressUpdated(final int position, final int mistakes) {
		// buttonView is still null if no phrase was bound. The position argument is not used here.
		if (buttonView != null) {
			buttonView.setVisibility(GONE);
		}
		if (listenerRef != null && listenerRef.get() != null) {
			listenerRef.get().onScore(mistakes);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The view takes the measured size of its first child, the text field, or 0 if it has
		// none.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		final View child = getChildAt(0);
		setMeasuredDimension(resolveSize(child == null ? 0 : child.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(child == null ? 0 : child.getMeasuredHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final View child = getChildAt(0);
		if (child != null) {
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	/**
	 * The options of the open gap as buttons, shuffled.
	 */
	static final class ChoiceButtonView extends ButtonView {
		private final ChoiceButtonTextLayout layout;
		private int position;

		ChoiceButtonView(final Context context, final ChoiceButtonTextLayout layout) {
			super(context);
			this.layout = layout;
			buttons = new ArrayList<StyledSolutionButton>();
			setBackgroundColor(getResources().getColor(R.color.cydelix_beige));
		}

		/**
		 * The buttons are rebuilt for the given gap and shuffled, so the correct option does not
		 * sit in a fixed place.
		 */
		final void showGap(final int position) {
			this.position = position;
			removeAllViews();
			buttons.clear();
			final TextPart part = layout.phrase.getMarkedSegments().get(position);
			for (final Option option : part.getOptions()) {
				// The template's root view must be a StyledSolutionButton, or this cast fails.
				final StyledSolutionButton button = (StyledSolutionButton) View.inflate(getContext(), R.layout.white_key_button_template, null);
				button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				button.setModel(option);
				button.setTag(option);
				button.setOnClickListener(this);
				buttons.add(button);
			}
			Collections.shuffle(buttons);
			for (final View button : buttons) {
				addView(button);
			}
		}

		@Override
		public void onClick(final View view) {
			final Option option = (Option) view.getTag();
			final List<TextPart> gaps = layout.phrase.getMarkedSegments();
			// The gap's raw text goes to the listener as the correct answer for both right and
			// wrong clicks.
			final String correct = gaps.get(position).getRaw();
			if (option.isCorrect()) {
				listener.onTutorialAction(option.getText(), correct);
				layout.showSolution(position + 1);
				// With 3 gaps, a correct click at position 2 gives 3, which is not less than 3, so
				// the result is reported.
				if (position + 1 < gaps.size()) {
					showGap(position + 1);
				} else {
					listener.onProgressUpdated(0, mistakeCount);
				}
				return;
			}
			// showGap does not reset this count, so mistakes add up across every gap of the
			// phrase.
			mistakeCount++;
			listener.onTutorialSelected(option.getText(), correct);
			showWrongAnswer((StyledSolutionButton) view);
		}
	}
}
