/*
 * Animation listener that, after a zoom animation ends, slides its view up into place from twice
 * its own height below, waiting 300 ms first and moving for 300 ms. ZoomSlideUpShowListener shows
 * the view when the slide starts; it behaves like SlideUpListener.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class ZoomSlideUpListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;
    final View view;

    ZoomSlideUpListener(SpinningEarthActivity parent, View view1)
    {
        activity = parent;
        view = view1;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        // A 100 px tall view starts 200 px below; getHeight is 0 until the view has been laid out,
        // which would give no movement.
        Animation slideUpAnimation = new TranslateAnimation(0, 0, view.getHeight() * 2, 0);
        slideUpAnimation.setDuration(300);
        // The 300 ms start offset plus 300 ms duration make the move finish 600 ms after this
        // call.
        slideUpAnimation.setStartOffset(300);
        slideUpAnimation.setAnimationListener(new ZoomSlideUpShowListener(this));
        view.startAnimation(slideUpAnimation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
