/*
 * Text field where the learner types the answer for one exercise gap, checked against the
 * exercise's options. In the default single-line mode it draws its own underline, sizes itself to
 * the widest correct option and checks the answer on the editor action. In multi-line mode it uses
 * a border, and the action just adds a newline. The system soft keyboard is hidden on click and on
 * selection change, and show, hide and result events go to listeners held by weak reference.
 */
package com.cydelix.mobile.android.en.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.MatchResult;
import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.model.TextPart;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

import java.lang.ref.WeakReference;

/**
 * An EditText view for text translations. Draws underline and hides soft
 * keyboard.
 * 
 * 
 */
public class MarkingEditText extends EditText implements View.OnClickListener,
		TextView.OnEditorActionListener {
	private Paint linePaint;

	private Rect lineBounds;

	private TextPart exercise;
	private int lineOffset;
	/**
	 * Weak references, so this view does not keep its listeners alive.
	 */
	private WeakReference<ExerciseResultListener> answerListener;
	private WeakReference<ActivationListener> keyListener;
	/**
	 * Counts wrong checks since creation and is passed on with a correct answer.
	 */
	private int errorCount = 0;
	/**
	 * When true, only the first correct option sets the width.
	 */
	private boolean singleMode = false;
	private boolean multiLine = false;

	public MarkingEditText(Context context) {
		super(context);
		configure();
	}

	public MarkingEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			new StringBuilder("Attribute: ").append(attrs.getAttributeName(i))
					.append(" : ").append(attrs.getAttributeValue(i));
		}
		configure();
	}

	public MarkingEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configure();
	}
	
	/**
	 * The only constructor that can select multi-line mode; the others stay single-line.
	 */
	public MarkingEditText(Context context, boolean multiLine) {
		super(context);
		this.multiLine = multiLine;
		configure();
	}

	@SuppressLint("NewApi")
	private void configure() {
		// Multi-line mode creates no underline paint, so linePaint and lineBounds stay null; the
		// marking methods check for that.
		if (multiLine) {
			setBackgroundResource(R.drawable.edit_text_border);
			setGravity(Gravity.TOP);
			int padding = getResources().getDimensionPixelSize(R.dimen.edit_text_padding);
			setPadding(padding, padding, padding, padding);
		} else {
			setBackgroundDrawable(null);
			lineBounds = new Rect();
			linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);
			// The underline is 2 dp thick and starts grey; enableMarking turns it orange.
			linePaint.setStrokeWidth(DisplayScale.dpToPx(2, getContext()));
			linePaint.setColor(getResources().getColor(R.color.cydelix_grey));
	
			// Starts 100 px wide; adjustWidth later raises the minimum width to fit the answers.
			setWidth(100);
			setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
			setOnEditorActionListener(this);
			setSingleLine(true);
			setTypeface(null, Typeface.NORMAL);
			setPadding(0, 0, 0, 0);
			setMinWidth(15);
			setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			lineOffset = DisplayScale.dpToPx(1, getContext());
		}

		setOnClickListener(this);
		// On API 21 and up, focus alone does not open the soft keyboard; the click and selection
		// handlers also hide it explicitly.
		if (Build.VERSION.SDK_INT >= 21) {
			setShowSoftInputOnFocus(false);
		}
	}

	private void adjustWidth() {
		if (exercise != null) {
			// measure text
			Paint paint = new Paint();
			// Text is measured one pixel larger than the real text size, which leaves a little
			// slack.
			paint.setTextSize(getTextSize() + 1);
			// With singleMode set, the option list must have at least one entry.
			int count = singleMode ? 1 : exercise.getCorrectOptions().size();
			float max = 15;
			for (int i = 0; i < count; i++) {
				Option option = exercise.getCorrectOptions().get(i);
				float width = paint.measureText(option.getText());
				new StringBuilder("textsize: ").append(paint.getTextSize());
				new StringBuilder("text: ").append(option.getText());
				new StringBuilder("width: ").append(width);
				// Keeps a floor of 15 px, matching setMinWidth(15) in configure. For example,
				// options measuring 40.0 and 72.3 px give a minimum width of 73.
				max = Math.max(width, max);
				new StringBuilder("max width: ").append(max);
			}
			setMinWidth((int) Math.ceil(max));
		}
	}

	public final void setExercise(TextPart op) {
		exercise = op;
		adjustWidth();
	}

	public final void setAnswerListener(ExerciseResultListener listener) {
		answerListener = new WeakReference<>(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#setTextSize(float)
	 */
	@Override
	public void setTextSize(float size) {
		// The size is taken as dp, then the width is refitted to the answers in single-line mode.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		if (!multiLine) {
			adjustWidth();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#setTextSize(int, float)
	 */
	@Override
	public void setTextSize(int unit, float size) {
		// The unit argument is not used: the size is always taken as dp.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		if (!multiLine) {
			adjustWidth();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#onTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		new StringBuilder("text changed: ").append((Object) text);
		if (text != null) {
			text.toString();
		}
		// Every text change while enabled reports onDone, including the setText made by
		// checkAnswer on a correct answer.
		if (answerListener != null && isEnabled()) {
			answerListener.get().onDone();
		}
	}

	public final void checkAnswer() {
		// Multi-line fields use the action as a line break instead of a check.
		if (multiLine) {
			append("\n");
			return;
		}
		// Leading and trailing spaces are ignored for matching, but the untrimmed text is reported
		// as the answer.
		MatchResult result = exercise.match(getText().toString().trim());
		new StringBuilder("result:").append(result.exact).append(" ")
				.append(result.index);

		String answer = getText().toString();
		String correct = exercise.getRaw();

		// A correct answer is replaced by the text of the exercise's resolved option before it is
		// reported.
		if (result.exact) {
			setText(exercise.getResolvedOption().getText());
			answerListener.get().onAnswer(result.index, errorCount, answer,
					correct);
		} else {
			// Each miss raises errorCount before onHint, so the count passed on success includes
			// all earlier misses.
			errorCount++;
			answerListener.get().onHint(answer, correct);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView,
	 * int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		new StringBuilder("on editor action: ").append(actionId);

		checkAnswer();
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}

	public final void enableMarking() {
		// linePaint is null in multi-line mode.
		if (linePaint != null) {
			linePaint.setColor(getResources().getColor(R.color.cydelix_orange));
		}
		setEnabled(true);
	}

	public final void disableMarking() {
		if (linePaint != null) {
			linePaint.setColor(getResources().getColor(R.color.cydelix_grey));
		}
		setEnabled(false);
	}

	/**
	 * Draws an underline below each text line.
	 * 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (!multiLine) {
			final int lineCount = getLineCount();
			Rect bounds = lineBounds;
			Paint paint = linePaint;
			
			for (int i = 0; i < lineCount; i++) {
				getLineBounds(i, bounds);
				// The underline sits 1 dp above the bottom of each line's bounds. It is drawn
				// before the text, so the text paints over it.
				canvas.drawLine(bounds.left, bounds.bottom - lineOffset, 
						bounds.right, bounds.bottom - lineOffset, paint);
			}
		}
		
		super.onDraw(canvas);
	}

	public final void setSingleMode(boolean b) {
		singleMode = b;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.ViewTreeObserver.OnWindowFocusChangeListener#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Posting runs the runnable after the current event has been handled.
			post(new WindowFocusRunnable(this));
		}
	}

	public final void setKeyListener(ActivationListener activationListener) {
		this.keyListener = new WeakReference<>(activationListener);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is consumed only when an activation listener is set, and it is reported as onHide.
		if ((keyListener != null) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			keyListener.get().onHide();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		if (keyListener != null) {
			keyListener.get().onShow();
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the system keyboard after reporting onShow.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// Hides the system keyboard on every cursor or selection change.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	};
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Posted on both gaining and losing focus.
		post(new FocusRunnable(this));
	}
}
