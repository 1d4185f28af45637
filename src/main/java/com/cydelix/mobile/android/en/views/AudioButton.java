package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.id.R;

/**
 * Flexible speech recording button, which is optimized for simultanous db level visualization.
 */
public class AudioButton extends RelativeLayout {

  private AnimatedCircleView circleView;

  private ImageView icon;

  private int state;

  private FrameLayout stateContainer;

  private FrameLayout fillLayer;

  private ImageView fillIcon;

  private boolean animating;

  public AudioButton(Context context) {
    super(context);
    initViews();
  }

  public AudioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public AudioButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  /**
   * Creates the views for all states (idle, record etc.)
   */
  private void initViews() {
    animating = false;

    // Fixed 100 dp square: the circle view fills it and the 70 dp icon layers are centered in it.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayScale.dpToPx(100, getContext()), DisplayScale.dpToPx(100, getContext()));
    setLayoutParams(layoutParams);

    int iconSize = DisplayScale.dpToPx(70, getContext());

    // circle view
    circleView = new AnimatedCircleView(getContext());
    RelativeLayout.LayoutParams circleLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
    circleView.setLayoutParams(circleLayoutParams);
    // Replaced in setState(IDLE) by half the icon's size, which is 0 before the first layout.
    circleView.setStartRadius(iconSize);
    addView(circleView);

    // background of the active button images
    icon = new ImageView(getContext());
    RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    icon.setLayoutParams(iconLayoutParams);
    addView(icon);

    // filled record symbol for audio amplitude visualization
    stateContainer = new FrameLayout(getContext());
    RelativeLayout.LayoutParams container1LayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    container1LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    stateContainer.setLayoutParams(container1LayoutParams);
    addView(stateContainer);

    // container for the filled audio amplitude image
    fillLayer = new FrameLayout(getContext());
    RelativeLayout.LayoutParams fillLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    fillLayer.setLayoutParams(fillLayoutParams);
    stateContainer.addView(fillLayer);

    // filled audio amplitude image
    fillIcon = new ImageView(getContext());
    RelativeLayout.LayoutParams fillIconLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
    fillIcon.setLayoutParams(fillIconLayoutParams);
    fillIcon.setImageDrawable(getResources().getDrawable(R.drawable.audio_button_circle));

    fillLayer.addView(fillIcon);

    if(isInEditMode()) {
      // make sure all images are loaded during development
      icon.setImageDrawable(getResources().getDrawable(R.drawable.audio_button_idle));
    }
    else {
      // otherwise just start with the default state
      setState(AudioState.IDLE_STATES);
    }
  }

  public final void setState(int state) {
    this.state = state;

    // The amplitude layer is hidden in every state except RECORDING.
    stateContainer.setVisibility(View.GONE);

    switch(this.state) {
      case AudioState.IDLE:
        icon.setImageDrawable(getResources().getDrawable(R.drawable.audio_button_idle));

        // The animating flag stops repeated IDLE calls from restarting the ripple.
        if (!animating && !isInEditMode()) {
          animating = true;

          circleView.setStartRadius(Math.min(icon.getWidth(), icon.getHeight()) / 2);
          circleView.setRunning(true);
        }

        break;
      case AudioState.IDLE_STATES:
        icon.setImageDrawable(getResources().getDrawable(R.drawable.audio_button_idle_states));
        break;
      case AudioState.RECORDING:
        // show amplitude on top
        stateContainer.setVisibility(View.VISIBLE);
        // Level 0 shows the lowest 25 % of the fill image.
        setFillLevel(0);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.audio_button_record));
        break;
    }

    // stop the circle animation when leaving the idle state
    if (this.state != AudioState.IDLE && animating) {
      animating = false;

      circleView.setRunning(false);
    }
  }

  /**
   * Set the recording volume level as a value between 0 (at least) and 1(at most) to visualize the audio level.
   * @param level volume level from 0 (at least) to 1 (at most)
   */
  public final void setFillLevel(float level) {
    final float HEIGTH_MIN = 0.25f;
    final float HEIGTH_MAX = .9f;

    // some clipping
    level = Math.max(0, Math.min(1, level));

    // linear mapping of level [0, 1] to [HEIGHT_MIN, HEIGHT_MAX]
    int fillHeight = (int)(((HEIGTH_MAX - HEIGTH_MIN) * level + HEIGTH_MIN) * stateContainer.getHeight());

    // put the fill layer to the bottom, so the icon image stays on top!
    FrameLayout.LayoutParams fillLayoutParams = (FrameLayout.LayoutParams) fillLayer.getLayoutParams();
    fillLayoutParams.height = fillHeight;
    // Pushes the layer down so it grows from the bottom: 200 - 115 = 85 px.
    fillLayoutParams.topMargin = stateContainer.getHeight() - fillHeight;
    fillLayer.setLayoutParams(fillLayoutParams);
    fillLayer.requestLayout();

    // top margin
    FrameLayout.LayoutParams fillIconLayoutParams = (FrameLayout.LayoutParams) fillIcon.getLayoutParams();
    // The opposite margin (-85) keeps the image fixed in place while the layer shows only its
    // lower 115 px.
    fillIconLayoutParams.topMargin = fillHeight - stateContainer.getHeight();
    fillIcon.setLayoutParams(fillIconLayoutParams);
    fillIcon.requestLayout();
  }

}
