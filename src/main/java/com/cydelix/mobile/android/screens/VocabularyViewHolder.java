/*
 * Caches a row's child views in its tag: headers fill only `sectionHeaderLabel`, and item rows
 * fill the other four fields.
 */
package com.cydelix.mobile.android.screens;

import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.util.MyImageView;

public final class VocabularyViewHolder {

    TextView sectionHeaderLabel;

    MyImageView itemImage;

    ImageView audioButton;

    TextView learningLabel;

    TextView referenceLabel;
}
