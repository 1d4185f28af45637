/*
 * Per-frame callback that places ViewAnimator's view on the path built by moveToRandomPosition.
 */
package com.cydelix.mobile.android.en.util;

import android.animation.ValueAnimator;

/**
 * A callback that moves the view along the animated path.
 */
final class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final ViewAnimator owner;

	PathUpdateListener(ViewAnimator animator) {
		owner = animator;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float t = animation.getAnimatedFraction();
		// The fraction scales the path length, e.g. 0.5 on a 200 px path reads the point 100 px
		// along. That point goes into the shared position array, and no tangent is needed.
		owner.pathMeasure.getPosTan((t * owner.pathMeasure.getLength()),
				owner.position, null);
		owner.view.setTranslationX(owner.position[0]);
		owner.view.setTranslationY(owner.position[1]);
	}
}
