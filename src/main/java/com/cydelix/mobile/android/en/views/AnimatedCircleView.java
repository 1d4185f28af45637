package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;

/**
 * Simple animated circle view, which looks like delivering ripple waves. Use setStartRadius to define the circle radius at creation and
 * setRunning to start or stop it.
 */
public class AnimatedCircleView extends View implements Runnable {

  private int ticks = 0;

  /**
   * run() ticks every 50 ms, so 12 ticks add a new circle about every 600 ms.
   */
  public int tickInterval = 12;

  private int startRadius = 0;

  /**
   * Growth per tick is random in [0, 0.62) px with the default: (int)(102 * 0.61) = 62, divided by
   * 100.
   */
  public float radiusRatio = .61f;

  private ArrayList<Float> circles;

  Handler handler = null;

  private boolean running;

  public AnimatedCircleView(Context context) {
    super(context);
    initCircles();
  }

  public AnimatedCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initCircles();
  }

  public AnimatedCircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initCircles();
  }

  private void initCircles() {
    circles = new ArrayList<Float>();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    Paint p = new Paint();
    p.setStyle(Paint.Style.STROKE);
    p.setColor(getResources().getColor(R.color.cydelix_orange));
    p.setAntiAlias(true);
    p.setStrokeWidth(DisplayScale.dpToPx(2, getContext()));

    int w = getWidth();
    int h = getHeight();

    // maximum radius, so the circle touches the border of the view
    float maxRadius = (Math.min(w, h) / 2) - 2;

    if (maxRadius <= 0) {
      // no need to draw...
      return;
    }

    // draw the circles
    for (Float circle : circles) {
      if (circle > maxRadius) {
        // skip it, because it is out of boundaries!
        continue;
      }

      // Quadratic fade: a circle at half the maximum gets 1 - 0.25 = 0.75, alpha 191.
      int alpha = (int)((float)Math.max(0, 1 - Math.pow(circle / maxRadius, 2)) * 255);

      p.setAlpha(alpha);

      canvas.drawCircle(w / 2F, h / 2F, circle, p);
    }
  }

  @Override
  public void run() {
    // No 2 px margin here, so circles within 2 px of the edge are kept but not drawn.
    float maxRadius = (Math.min(getWidth(), getHeight()) / 2);

    if (running && --ticks <= 0) {
      // create a new circle, if we're in running state

      circles.add((float)startRadius);

      ticks = tickInterval;
    }

    // increase circle radius
    for (int i = 0;i < circles.size();i++) {
      float circle = (float) (circles.get(i) + Math.random() * ((int)(102 * radiusRatio)) / 100);
      // Removing and reinserting at the same index keeps the order; circles past maxRadius are
      // dropped.
      circles.remove(i);

      if (circle <= maxRadius) {
        circles.add(i, circle);
      } else {
        i--;
      }
    }

    // refresh the view during animation
    invalidate();

    // Keeps rescheduling until stopped and every circle has grown out.
    if(running || circles.size() > 0)
    {
      // iterate while there are open circles
      handler.postDelayed(this, 50);
    }
  }

  public final void setRunning(boolean running) {
    this.running = running;

    if (this.running)
    {
      ticks = 0;

      if (handler == null) {
        handler = new Handler();
      }

      handler.removeCallbacks(this);
      handler.postDelayed(this, 50);
    }
    else {
      // Stopping clears the circles, and the single post redraws the empty view and ends the loop.
      circles.clear();
      handler.post(this);
    }
  }

  public final void setStartRadius(int startRadius) {
    this.startRadius = startRadius;
  }

}
