/*
 * When ViewAnimator's path animation ends, this shakes the view sideways around the translation
 * where it landed.
 */
package com.cydelix.mobile.android.en.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * A callback that shakes the view once its movement has ended.
 */
final class ShakeEndListener extends AnimatorListenerAdapter {
	final ViewAnimator owner;

	ShakeEndListener(ViewAnimator animator) {
		owner = animator;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		float oldLeft = owner.view.getTranslationX();
		float offset = owner.view.getWidth() / 8.0F;
		// The keyframes go right by an eighth of the width, back, left, and back. For example, a
		// width of 80 and a translation of 100 give 110, 100, 90, 100.
		ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(owner.view,
				"translationX", new float[] { oldLeft + offset, oldLeft,
						oldLeft - offset, oldLeft });
		shakeAnimator.setDuration(100);
		// Three repeats after the first run give four 100 ms shakes, about 400 ms in all.
		shakeAnimator.setRepeatCount(3);
		shakeAnimator.setInterpolator(new DecelerateInterpolator());
		shakeAnimator.start();
	}
}
