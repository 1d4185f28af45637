/*
 * Draws a bar in the audio_level colour over the view's full height, from the left edge to level
 * times the width. Each setLevel call stores the value as given and asks for a redraw.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cydelix.mobile.android.id.R;

/**
 * Microphone level meter: a bar filled from the left in proportion to the level (0..1).
 */
public class AudioRmsIndicatorView extends View {

  private final Paint paint = new Paint();
  private float level;

  public AudioRmsIndicatorView(Context context) {
    this(context, null);
  }

  public AudioRmsIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(getResources().getColor(R.color.audio_level));
  }

  public final void setLevel(float level) {
    this.level = level;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The bar's right edge is the width scaled by level; for example, width 200 and level 0.25
    // fill x from 0 to 50.
    canvas.drawRect(0, 0, getWidth() * level, getHeight(), paint);
  }
}
