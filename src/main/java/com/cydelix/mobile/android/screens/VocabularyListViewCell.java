/*
 * List cell for one trainer item: bind stores the item for later getItem calls, which return null
 * before the first bind, and fills the child views held by the passed view holder with the item's
 * image, texts and audio button state.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.id.R;

public class VocabularyListViewCell extends RelativeLayout {

	private TrainerItem item;

	public VocabularyListViewCell(Context context) {
		super(context);
	}

	public VocabularyListViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VocabularyListViewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final TrainerItem getItem() {
		return item;
	}

	public final void bind(TrainerItem item, boolean activatePlaybutton, boolean firstItem, VocabularyViewHolder holder) {
		this.item = item;

		// A true firstItem picks table_list_states, any other call the alternate drawable.
		setBackground(firstItem ? getResources().getDrawable(R.drawable.table_list_states) : getResources().getDrawable(R.drawable.table_list_alternate_states));
		holder.itemImage.setLocalImageId(item.getImageId());
		holder.learningLabel.setText(item.getPlainLearningText());
		holder.referenceLabel.setText(item.getPlainReferenceText());
		holder.audioButton.setColorFilter(getResources().getColor(R.color.cydelix_orange));
		// The play button shows only when playback is enabled and the item has a sound id other
		// than 0; INVISIBLE keeps its space in the layout.
		holder.audioButton.setVisibility(activatePlaybutton && item.getSoundId() != 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
