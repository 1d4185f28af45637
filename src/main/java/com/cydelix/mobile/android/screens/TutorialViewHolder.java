/*
 * Caches the child views of one list row. Tutorial rows fill the public fields and header rows
 * fill only the package-private ones.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydelix.mobile.android.en.util.MyImageView;

public final class TutorialViewHolder {

  public TextView titleText;
  public ImageView actionButton;
  public View completedView;
  public MyImageView imageView;
  public ProgressBar progressBar;
  TextView descriptionText;
  View moreButton;
  TextView lessonCountLabel;
  TextView downloadAllButton;
}
