package com.cydelix.mobile.android.en.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

/**
 * ViewAnimator moves a view along a curve to a random position inside its
 * parent, away from its current position, and shakes it when it arrives. It
 * can also let the view bounce in place.
 */
public final class ViewAnimator {
	/**
	 * Random instance for computing random positions.
	 */
	private Random random;
	/**
	 * Target view object for animation.
	 */
	View view;
	/**
	 * Path measurement instance for making animation.
	 */
	PathMeasure pathMeasure;
	/**
	 * Current position of the view.
	 */
	float[] position;

	public ViewAnimator(View targetView) {
		position = new float[] { 0, 0 };
		random = new Random();
		this.view = targetView;
	}

	public final void moveToRandomPosition() {
		float newX = pickRandomOffset(((View) view.getParent()).getWidth(), view
				.getWidth(), view.getX());
		float newY = pickRandomOffset(((View) view.getParent()).getHeight(),
				view.getHeight(), view.getY());
		// The offsets are measured from the layout position, because translation is applied on top
		// of left and top.
		float xOffset = newX - view.getLeft();
		float yOffset = newY - view.getTop();
		// The control point lies halfway in X at the current Y, which bends the path. Example:
		// translationX 0 and xOffset 200 give 100.
		float tranlationX = view.getTranslationX()
				+ (xOffset - view.getTranslationX()) / 2;
		float tranlationY = view.getTranslationY();
		Path path = new Path();
		path.moveTo(view.getTranslationX(), view.getTranslationY());
		path.quadTo(tranlationX, tranlationY, xOffset, yOffset);
		pathMeasure = new PathMeasure(path, false);
		// The whole move takes 100 ms.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(
				100);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.addUpdateListener(new PathUpdateListener(this));
		valueAnimator.addListener(new ShakeEndListener(this));
		valueAnimator.start();
	}

	/**
	 * Returns a value in [0, parentDimension - dimension) that is at least one view size away from
	 * position. Example: parent 300, view 100, position 50 gives 150..199. parentDimension must
	 * exceed dimension, and there must be room on one side, for the loop to end.
	 */
	private float pickRandomOffset(int parentDimension, int dimension,
			float position) {
		while (true) {
			int randomValue = random.nextInt(parentDimension - dimension);
			if (randomValue < position - dimension
					|| randomValue >= position + dimension) {
				return randomValue;
			}
		}
	}

	public final void bounce() {
		float oldTop = view.getTranslationY();
		// The view jumps up by a quarter of its height, e.g. 20 px for an 80 px view. With one
		// repeat the animation runs twice, 2000 ms in total.
		float offset = view.getHeight() / 4.0F;
		ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(view,
				"translationY", new float[] { oldTop - offset, oldTop });
		bounceAnimator.setDuration(1000);
		bounceAnimator.setRepeatCount(1);
		bounceAnimator.setInterpolator(new BounceInterpolator());
		bounceAnimator.start();
	}
}
