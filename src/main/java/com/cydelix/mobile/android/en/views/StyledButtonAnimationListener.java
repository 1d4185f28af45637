/*
 * Tints a StyledSolutionButton red with MULTIPLY blending for the span of an animation and clears
 * the tint when the animation ends. The ButtonView only supplies the resources for the color
 * lookup.
 */
package com.cydelix.mobile.android.en.views;

import android.graphics.PorterDuff;
import android.view.animation.Animation;

import com.cydelix.mobile.android.id.R;

final class StyledButtonAnimationListener implements Animation.AnimationListener {
    final ButtonView view;
    final StyledSolutionButton button;

    StyledButtonAnimationListener(ButtonView view, StyledSolutionButton button) {
        this.view = view;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        button.setTint(view.getResources().getColor(R.color.cydelix_red), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        button.clearTint();
    }

    /**
     * The tint is set once at the start, so repeats leave it in place.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
