package com.cydelix.mobile.android.en.trainer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view from side to side: count full swings of the given amplitude in pixels over the
 * animation's duration, ending where it started.
 */
public class ShakeAnimation extends Animation {
	private final int amplitude;
	private final int count;

	public ShakeAnimation(int amplitude, int count) {
		this.amplitude = amplitude;
		this.count = count;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float offset = (float) (amplitude * Math.sin(2 * Math.PI * count * interpolatedTime));
		t.getMatrix().setTranslate(offset, 0);
	}
}
