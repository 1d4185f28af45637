/*
 * A ViewFlipper whose showNext slides the next child in from the right while the current one
 * leaves to the left, then removes the old child so the shown view is at index 0 again. The
 * in-animation's listener reports slide start and end to a TrainerChangedListener, which must be
 * set before the first showNext.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.b.a.a_2;

public class LinearFlipper extends ViewFlipper implements Animation.AnimationListener {

    private TrainerChangedListener trainerChangedListener;

    public interface TrainerChangedListener {

        void onSlideStarted();

        void onSlideEnded();
    }

    public LinearFlipper(final Context context) {
        super(context);
    }

    public LinearFlipper(final Context context, final AttributeSet set) {
        super(context, set);
    }

    @Override
    public void showNext() {
        // Offsets of 1.2 parent widths start and end each view fully outside the parent. Only the
        // in-animation gets the listener, so each slide gives one start and one end callback.
        final TranslateAnimation inLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.2f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inLeft.setDuration(500);
        inLeft.setInterpolator(new AccelerateInterpolator());
        inLeft.setAnimationListener(this);
        setInAnimation(inLeft);
        final TranslateAnimation outRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outRight.setDuration(500);
        outRight.setInterpolator(new AccelerateInterpolator());
        setOutAnimation(outRight);
        super.showNext();
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The cleanup is posted instead of run inside the animation callback. After a slide from
        // child 0, removing index 0 shifts the new view to index 0, and clearing the animations
        // first keeps setDisplayedChild from animating again.
        post(new Runnable() {
            public void run() {
                setInAnimation(null);
                setOutAnimation(null);
                removeViewAt(0);
                setDisplayedChild(0);
            }
        });
        trainerChangedListener.onSlideEnded();

        // This runs before the posted cleanup, so getCurrentView still returns the incoming view.
        a_2.d().c.a("CurrentView", getCurrentView().getClass().getSimpleName());
        getCurrentView().getClass().getSimpleName();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        trainerChangedListener.onSlideStarted();
    }

    public final void setTrainerChangedListener(final TrainerChangedListener listener) {
        trainerChangedListener = listener;
    }
}
