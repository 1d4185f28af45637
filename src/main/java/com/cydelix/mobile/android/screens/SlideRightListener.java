/*
 * Animation listener that chains a horizontal page change to the right: when the outgoing view's
 * animation ends it hides it and slides the next view in from offset pixels to the left over 300
 * ms. SlideRightShowListener shows the next view as that slide starts.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideRightListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;
    final View view;
    /**
     * Pixel distance; negated below so a positive offset starts the view on the left.
     */
    final int offset;
    final View nextView;

    SlideRightListener(SpinningEarthActivity parent, View view1, int offset1, View view2)
    {
        activity = parent;
        view = view1;
        offset = offset1;
        nextView = view2;
    }

    public final void onAnimationStart(Animation slideRightAnimation)
    {
    }

    public final void onAnimationEnd(Animation slideRightAnimation)
    {
        view.setVisibility(View.GONE);
        // From x = -offset to 0: offset 480 starts the view 480 px to the left of its place.
        slideRightAnimation = new TranslateAnimation(-offset, 0, 0, 0);
        slideRightAnimation.setDuration(300);
        slideRightAnimation.setAnimationListener(new SlideRightShowListener(this));
        nextView.startAnimation(slideRightAnimation);
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
