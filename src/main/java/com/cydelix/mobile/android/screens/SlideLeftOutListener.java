/*
 * Animation listener that, after the outgoing view's animation ends, hides it and slides the next
 * view in from offset pixels to the right over 300 ms; SlideLeftInListener shows the next view
 * when that slide starts. It behaves like SlideLeftListener.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideLeftOutListener implements Animation.AnimationListener
{
    final SpinningEarthActivity activity;
    final View view;
    final int offset;
    final View nextView;

    SlideLeftOutListener(SpinningEarthActivity parent, View view1, int offset1, View view2)
    {
        activity = parent;
        view = view1;
        offset = offset1;
        nextView = view2;
    }

    public final void onAnimationStart(Animation a)
    {
    }

    public final void onAnimationEnd(Animation a)
    {
        view.setVisibility(View.GONE);
        // Starts at x = offset, so a positive offset brings the view in from the right, e.g. 320
        // px to 0.
        a = new TranslateAnimation(offset, 0, 0, 0);
        a.setDuration(300);
        // The in-listener reads nextView back from this object.
        a.setAnimationListener(new SlideLeftInListener(this));
        nextView.startAnimation(a);
    }

    public final void onAnimationRepeat(Animation a)
    {
    }
}
