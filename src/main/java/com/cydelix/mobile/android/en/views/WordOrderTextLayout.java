package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.Styleable;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.trainer.DisplayScale;

import java.lang.ref.WeakReference;

/**
 *	@brief				Displays a WordOrderTextLayout which wraps words arranged in a line.
 */
public class WordOrderTextLayout extends TextLayout implements TutorialActionListener
{
    private MarkedText phrase;
    private WeakReference<ViewGroup> parentGroup;
    private WordOrderTextField textField;
    private int alignment = Gravity.LEFT;
    private WordOrderButtonView buttonView;
    /**
     * Running score total from onProgressUpdated, passed whole to onScore; bindPhrase resets it to
     * 0 for each new phrase.
     */
    private int accumulated = 0;

    public WordOrderTextLayout(final Context context)
    {
        super(context);

        setupAttributes(null);
    }

    public WordOrderTextLayout(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);

        setupAttributes(attributeSet);
    }

    public WordOrderTextLayout(final Context context, final AttributeSet attributeSet, final int defStyle)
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

        if (attributeSet != null) {
            // Styleable indices: 0 = text size, 1 = text color, 2 = alignment flags
            TypedArray attrs = getContext().obtainStyledAttributes(attributeSet, Styleable.TextLayoutAttrs);
            // getDimension returns pixels, cast down to an int before scaling; 15 is used when the
            // attribute is absent.
            textSize = DisplayScale.scale((int)attrs.getDimension(0, 15));
            textColor = attrs.getColor(1, getResources().getColor(R.color.cydelix_fontDarkGrey));
            // The flag tests run in order and the first match wins; with no flags set the
            // alignment keeps its LEFT default.
            if ((attrs.getInt(2, 0) & 3) == 3) {
                alignment = Gravity.RIGHT;
            }
            else if ((attrs.getInt(2, 0) & 2) == 2) {
                alignment = Gravity.CENTER;
            }
            else if ((attrs.getInt(2, 0) & 1) == 1) {
                alignment = Gravity.LEFT;
            }
            attrs.recycle();
        }
        else {
            textSize = DisplayScale.scale(15);
            textColor = getResources().getColor(R.color.cydelix_fontDarkGrey);
            alignment = Gravity.LEFT;
        }

        // The text field is created here but only becomes a child in bindPhrase, after
        // removeAllViews.
        textField = new WordOrderTextField(getContext());
        textField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textField.setTextColor(textColor);
        textField.setSingleLine(false);
        textField.setGravity(alignment);
        setBackgroundResource(R.color.transparent);
    }

    @Override
    public final void bindPhrase(final MarkedText phrase)
    {
        this.phrase = phrase;
        this.accumulated = 0;

        // attachTo must have been called first, since parentGroup is dereferenced below.
        removeAllViews();
        textField.setText(null);

        // The previous button view is taken out of the container before a new one is added, so
        // each phrase has exactly one.
        parentGroup.get().removeView(buttonView);
        buttonView = new WordOrderButtonView(getContext());
        buttonView.setPhrase(this.phrase);
        // Starts hidden; show() activates it once the phrase is bound.
        buttonView.setVisibility(GONE);
        buttonView.setActionListener(this);
        buttonView.setTextField(textField);
        textField.setPhrase(this.phrase);

        // The button view lives in the external container, not in this layout.
        parentGroup.get().addView(buttonView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(textField);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int desiredWidth = getMeasuredWidth();
        int desiredHeight = getMeasuredHeight();

        int widthMode = MeasureSpec.AT_MOST;
        int heightMode = MeasureSpec.AT_MOST;

        int widthSize;
        int heightSize;

        int height = 0;
        int width = 0;

        int childWidthsum = 0;
        int childWidthmax = 0;
        int childHeightmax = 0;

        widthSize = desiredWidth;
        heightSize = desiredHeight;

        // Children are measured AT_MOST the size super.onMeasure produced, so each child is
        // bounded by this layout's own default size.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        int measuredWidth = MeasureSpec.getSize(childWidthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(childHeightMeasureSpec);

        /* Measure Height of all views */
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            childHeightmax = Math.max(childHeightmax, child.getMeasuredHeight());
        }

        // Height starts as one line of the tallest child and gains one such line per wrap.
        height = childHeightmax;

        /* Measure width of all views */
        int childWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            childWidth = child.getMeasuredWidth();

            // Wrap when the next child would pass the available width. Example: width 300 and
            // children 120, 120, 120 give two lines, measured width 240.
            if (childWidthsum + childWidth > measuredWidth) {
                /* Need to wrap */
                height += childHeightmax;
                childWidthsum = 0;
            }

            childWidthsum += childWidth;

            if (childWidthsum > childWidthmax) {
                childWidthmax = childWidthsum;
            }

            // Every child is raised to at least the tallest child's height, so all lines share one
            // height.
            child.setMinimumHeight(childHeightmax);
        }

        width = childWidthmax;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        final int width = r - l;
        int childLeft = 0;
        int childTop = 0;
        int maxHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        /* Render all the children */
        int childLineTop = 0;
        int lineStart = 0;
        int lineEnd = 0;

        for (int i = 0; i < getChildCount(); i++) {

            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = maxHeight;

            // The childLeft > 0 check keeps a child wider than the whole line from leaving an
            // empty line before it; it sits alone and overflows.
            if (childLeft + childWidth > width && childLeft > 0) {
                // Need to wrap, extra step for line centering based on alignment
                lineEnd = i - 1;
                // childLeft here is the right edge of the last child on the finished line.
                layoutLine((r - l), lineStart, lineEnd, childLeft, childLineTop);

                // Reset for next line
                childLeft = 0;
                childTop += maxHeight;
                childLineTop = childTop;
                lineStart = i;
            }

            // First pass is left-aligned; layoutLine moves the line again for CENTER or RIGHT.
            child.layout(childLeft,
                         childTop,
                         childLeft + childWidth,
                         childTop + childHeight);

            childLeft += childWidth;
        }

        // Catch the last line
        lineEnd = getChildCount() - 1;
        // With no children lineEnd is -1, so layoutChildren places nothing.
        layoutLine((r - l), lineStart, lineEnd, childLeft, childLineTop);
    }

    /**
     *	Handles the layout of each line.  Necessary to recompute the centering of text in a multi-line based on the alignment.
     *	@param outerRight	The width of the layout
     *	@param startElem	The first element in view on this line
     *	@param endElem		The last element in view on this line
     *	@param rightEnd		The right edge of the last element
     *	@param topStart		The vertical position in the TextLayout that this line starts
     */
    private void layoutLine(final int outerRight, final int startElem, final int endElem, final int rightEnd, final int topStart)
    {
        int accRight = 0;

        // LEFT needs no second pass, so the left-aligned positions from onLayout stay.
        if (alignment == Gravity.CENTER) {
            // Integer division. Example: width 300 and a line ending at 240 give an offset of 30.
            accRight = (outerRight - rightEnd)/2; // Half of the free space on this line

            // Update View objects with offset amounts
            layoutChildren(startElem, endElem, accRight, topStart);
        }

        if (alignment == Gravity.RIGHT) {
            accRight = outerRight - rightEnd; // All of the free space on this line

            // Update View objects with offset amounts
            layoutChildren(startElem, endElem, accRight, topStart);
        }
    }

    /**
     *	Establishes position of View elements
     *	@param startElem	The first element in this line
     *	@param endElem		The last element in this line
     *	@param childLeft	The left offset of this line
     *	@param topStart		The top edge of this line
     */
    private void layoutChildren(final int startElem, final int endElem, int childLeft, final int topStart)
    {
        for (int i = startElem; i <= endElem; i++) {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            // Uses each child's own measured height, not the line's tallest height as in the first
            // pass.
            final int childHeight = child.getMeasuredHeight();

            child.layout(childLeft,
                         topStart,
                         childLeft + childWidth,
                         topStart + childHeight);

            childLeft += childWidth;
        }
    }

    @Override
    public final void onTutorialSelected(final String id, final String selectedText)
    {
        if (listenerRef != null) {
            listenerRef.get().onWrong(id, selectedText);
        }
    }

    @Override
    public final void onTutorialAction(final String id, final String correctText)
    {
        listenerRef.get().onCorrect(id, correctText);
    }

    @Override
    public final void onProgressUpdated(final int position, final int score)
    {
        // Example: scores 2 then 3 report onScore(2) then onScore(5).
        accumulated += score;

        if (listenerRef != null) {
            listenerRef.get().onScore(accumulated);
        }
    }

    @Override
    public final void show()
    {
        textField.activate();
        new StringBuilder("activate phrase: ").append(phrase);
        buttonView.activate();
    }

    @Override
    public final void attachTo(final ViewGroup container)
    {
        // Held weakly so this layout does not keep the container alive; must be set before
        // bindPhrase.
        parentGroup = new WeakReference<>(container);
    }
}
