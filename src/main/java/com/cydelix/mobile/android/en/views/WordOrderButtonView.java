/*
 * Word-order exercise buttons. setPhrase makes one StyledSolutionButton per marked segment, tags
 * each with its segment index, shuffles them, adds them, and maps every segment to the others with
 * the same correct text. onClick accepts a button whose tag is the expected position or a
 * duplicate of it: it disables the button, advances position and has textField show the solution
 * up to there. A wrong pick adds to mistakeCount instead. textField and the inherited listener
 * must be set before any click.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.model.TextPart;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WordOrderButtonView extends ButtonView {
	private int position;
	private Map<Integer, List<Integer>> duplicates;
	private WordOrderTextField textField;
	private MarkedText phrase;

	public WordOrderButtonView(final Context context) {
		super(context);
		this.position = 0;
		init();
	}

	public WordOrderButtonView(final Context context, final AttributeSet set) {
		super(context, set);
		this.position = 0;
		init();
	}

	private void init() {
		buttons = new ArrayList<>();
		this.setMinimumHeight(DisplayScale.scale(100));
		this.setBackgroundColor(this.getResources().getColor(R.color.cydelix_beige));
	}

	@Override
	public void onClick(final View view) {
		new StringBuilder("button clicked: ").append(view.getTag()).append("/").append(this.position);
		// The tag is the segment index given in setPhrase, not the button's place in the shuffled
		// order.
		final int intValue = (Integer) view.getTag();
		final List<TextPart> markedSegments = this.phrase.getMarkedSegments();
		final String text = markedSegments.get(intValue).getText();
		// text is the clicked segment's text, while raw belongs to the segment that was expected.
		final String raw = markedSegments.get(this.position).getRaw();
		// a button with the same word as the expected one counts as correct too
		if (intValue == this.position || (this.duplicates.get(this.position) != null && this.duplicates.get(this.position).contains(view.getTag()))) {
			view.setEnabled(false);
			++this.position;
			this.textField.showSolution(this.position);
			this.listener.onTutorialAction(text, raw);
			// Once every segment is placed, progress is reported with the mistake count.
			if (this.position == markedSegments.size()) {
				this.listener.onProgressUpdated(0, this.mistakeCount);
			}
			return;
		}
		++this.mistakeCount;
		this.listener.onTutorialSelected(text, raw);
		this.showWrongAnswer((StyledSolutionButton) view);
	}

	public final void setPhrase(final MarkedText phrase) {
		this.phrase = phrase;
		buttons.clear();
		mistakeCount = 0;
		int i = 0;
		final Iterator<TextPart> iterator = phrase.getMarkedSegments().iterator();
		while (iterator.hasNext()) {
			// The template's root must be a StyledSolutionButton for this cast; it is inflated
			// without a parent.
			final StyledSolutionButton tag = (StyledSolutionButton) View.inflate(this.getContext(), R.layout.white_key_button_template,
					(ViewGroup) null);
			tag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			// The button shows each segment's first option, while the duplicate map compares the
			// segments' correct options.
			tag.setModel(iterator.next().getOptions().get(0));
			tag.setTag((Object) i);
			buttons.add(tag);
			tag.setOnClickListener((View.OnClickListener) this);
			++i;
		}
		// Seeded from the clock, so the order differs from call to call.
		Collections.shuffle(buttons, new Random(System.currentTimeMillis()));
		final Iterator<? extends View> iterator2 = buttons.iterator();
		while (iterator2.hasNext()) {
			this.addView(iterator2.next());
		}
		this.duplicates = this.buildDuplicateMap();
	}

	public final void setTextField(final WordOrderTextField textField) {
		this.textField = textField;
	}

	// maps each segment index to the indices of other segments with the same correct text
	private Map<Integer, List<Integer>> buildDuplicateMap() {
		// Each index maps to every other index whose correct text is equal (compareTo returns 0),
		// never to itself; segments with unique text get an empty list.
		final HashMap<Integer, List<Integer>> hashMap = new HashMap<Integer, List<Integer>>();
		final List<TextPart> markedSegments = this.phrase.getMarkedSegments();
		for (int i = 0; i < markedSegments.size(); ++i) {
			hashMap.put(i, new ArrayList<Integer>());
			final String text = markedSegments.get(i).findCorrectOption().getText();
			for (int j = 0; j < markedSegments.size(); ++j) {
				if (i != j && text.compareTo(markedSegments.get(j).findCorrectOption().getText()) == 0) {
					hashMap.get(i).add(j);
				}
			}
		}
		hashMap.toString();
		return (Map<Integer, List<Integer>>) hashMap;
	}
}
