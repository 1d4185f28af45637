/*
 * Free-text writing exercise view whose only child is a MarkingEditText, and whose size matches
 * that editor. A horizontal bar of word buttons is handed to a PuzzleHelperView instead of being
 * added here. attachTo must run before show, because attachTo creates the helper that show
 * configures; before that, show does nothing. addKeyboardItems adds one bar item per TrainerItem.
 * Tapping an item appends its text to the editor, and tapping its image toggles between learning
 * and reference text. Each edit is reported to an AudioRecordCallback, as started when the text is
 * non-empty and stopped when it is empty.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.Styleable;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.trainer.DisplayScale;

import java.util.List;

public class WritingExerciseTextLayout extends TextLayout implements TextWatcher, View.OnClickListener
{
	private MarkingEditText editText;
	private LinearLayout buttonBar;
	private PuzzleHelperView helperView;
	/**
	 * This may be null, in which case edits are not reported.
	 */
	private AudioRecordCallback listener;

	public WritingExerciseTextLayout(final Context context)
	{
		super(context);
		setupAttributes(null);
	}

	public WritingExerciseTextLayout(final Context context, final AttributeSet attributeSet)
	{
		super(context, attributeSet);
		// Passes null, so attributes given with this constructor are not read and the defaults
		// apply.
		setupAttributes(null);
	}

	public WritingExerciseTextLayout(final Context context, final AttributeSet attributeSet, final int defStyle)
	{
		super(context, attributeSet, defStyle);
		setupAttributes(attributeSet);
	}

	/**
	 *	Sets up the field with the "Styleable" attributes
	 */
	private void setupAttributes(final AttributeSet attributeSet)
	{
		int textSize;
		int textColor;
		int alignment = Gravity.LEFT;

		if (attributeSet != null) {
			// Styleable indices: 0 = text size, 1 = text color, 2 = alignment flags
			final TypedArray attrs = getContext().obtainStyledAttributes(attributeSet, Styleable.TextLayoutAttrs);
			// The dimension is read in pixels and truncated before scaling, and the scaled value
			// is later applied in dip units.
			textSize = DisplayScale.scale((int)attrs.getDimension(0, 15));
			textColor = attrs.getColor(1, getResources().getColor(R.color.cydelix_fontDarkGrey));
			// Both bits (3) give RIGHT and bit 1 alone keeps LEFT; otherwise bit 2 gives CENTER and no
			// flags give NO_GRAVITY.
			if ((attrs.getInt(2, 0) & 3) == 3) {
				alignment = Gravity.RIGHT;
			}
			else if ((attrs.getInt(2, 0) & 1) != 1) {
				alignment = (attrs.getInt(2, 0) & 2) == 2 ? Gravity.CENTER : Gravity.NO_GRAVITY;
			}
			attrs.recycle();
		}
		else {
			// Without attributes, the size comes from the trainer_text_size_normal dimension and
			// alignment stays LEFT.
			textSize = DisplayScale.scale((int)getResources().getDimension(R.dimen.trainer_text_size_normal));
			textColor = getResources().getColor(R.color.cydelix_fontDarkGrey);
		}

		editText = new MarkingEditText(getContext(), true);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		editText.setTextColor(textColor);
		editText.setGravity(alignment);
		editText.setHint(R.string.writing_trainer_text);
		editText.setHintTextColor(getResources().getColor(R.color.cydelix_fontGrey));
		editText.addTextChangedListener(this);
		// The editor stays at least four lines tall even when empty.
		editText.setMinLines(4);
		addView(editText);

		// The bar is created here because attachTo passes it to the helper and addKeyboardItems
		// fills it; it is never added to this layout.
		buttonBar = new LinearLayout(getContext());
		buttonBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setBackgroundColor(getResources().getColor(R.color.writing_trainer_button_bar));
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthDim = MeasureSpec.getSize(widthMeasureSpec);
		final int heightDim = MeasureSpec.getSize(heightMeasureSpec);

		// An UNSPECIFIED parent height lets the editor grow up to Integer.MAX_VALUE; otherwise the
		// editor is capped at the height super.onMeasure produced.
		final int height = heightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : getMeasuredHeight();
		final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

		editText.measure(widthMeasureSpec, childHeightMeasureSpec);

		// The layout takes exactly the editor's measured size.
		setMeasuredDimension(editText.getMeasuredWidth(), editText.getMeasuredHeight());
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		// The editor is laid out only when the bounds change, filling the whole area in local
		// coordinates.
		if (changed) {
			editText.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public final void bindPhrase(final MarkedText phrase)
	{
	}

	@Override
	public final void show()
	{
		// helperView is null until attachTo runs.
		if (helperView != null) {
			helperView.setInputField(editText);
			helperView.setHintsEnabled(false);
			helperView.setVisibility(View.VISIBLE);
			helperView.dismissKeyboard();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		// This runs after every edit, so onRecordingStarted fires again on each keystroke that
		// leaves text, and onRecordingStopped fires when the field is cleared.
		if (listener != null) {
			if (editable.length() > 0) {
				listener.onRecordingStarted();
			} else {
				listener.onRecordingStopped();
			}
		}
	}

	@Override
	public final void attachTo(final ViewGroup container)
	{
		// Each call creates a new helper that wraps buttonBar and stays hidden until show makes it
		// visible.
		helperView = new PuzzleHelperView(getContext(), buttonBar);
		helperView.attachTo(container);
		helperView.setVisibility(View.GONE);
	}

	public final void addKeyboardItems(final List<TrainerItem> items)
	{
		String text;

		for (TrainerItem item : items) {
			text = new MarkedText(item.getLearningText()).getDisplayText();
			// inflate with a root attaches the item to buttonBar and returns the root, so the new
			// item is fetched as the bar's last child.
			inflate(getContext(), R.layout.writingexercise_keyboard_item, buttonBar);

			View keyboardItem = buttonBar.getChildAt(buttonBar.getChildCount() - 1);
			keyboardItem.setTag(text);
			keyboardItem.setOnClickListener(this);

			TextView learnText = (TextView)keyboardItem.findViewById(R.id.writingexercise_keyboard_item_learn_text);
			learnText.setText(text);

			TextView refText = (TextView)keyboardItem.findViewById(R.id.writingexercise_keyboard_item_ref_text);
			refText.setText(item.getReferenceText());

			ImageView imageView = (ImageView)keyboardItem.findViewById(R.id.writingexercise_keyboard_item_image);
			// The Boolean tag holds the toggle state read by onClick; false means the first tap
			// shows the reference text.
			imageView.setTag(false);
			imageView.setOnClickListener(this);
			imageView.setColorFilter(getResources().getColor(R.color.cydelix_fontGrey));
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.writingexercise_keyboard_item:
				// Appends the display text plus a trailing space, so the tag "house" adds "house
				// ".
				editText.append(view.getTag() + " ");
				break;
			case R.id.writingexercise_keyboard_item_image:
				// The old tag decides visibility before it flips. From false, a tap hides the
				// learning text, shows the reference text and stores true; the next tap reverses
				// this.
				boolean showLearnText = (Boolean)view.getTag();
				view.setTag(!showLearnText);
				ViewGroup parent = (ViewGroup)view.getParent();
				View learnText = parent.findViewById(R.id.writingexercise_keyboard_item_learn_text);
				View refText = parent.findViewById(R.id.writingexercise_keyboard_item_ref_text);
				learnText.setVisibility(showLearnText ? View.VISIBLE : View.GONE);
				refText.setVisibility(showLearnText ? View.GONE : View.VISIBLE);
				break;
		}
	}

	public final String getEnteredText()
	{
		return editText.getText().toString();
	}

	public final void setListener(final AudioRecordCallback listener)
	{
		this.listener = listener;
	}
}
