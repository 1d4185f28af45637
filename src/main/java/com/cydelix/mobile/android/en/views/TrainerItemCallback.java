/*
 * TrainerItemView calls onItemCompleted from CompletionNotifyTask and onFinished from complete
 * with its advance flag.
 */
package com.cydelix.mobile.android.en.views;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;

public interface TrainerItemCallback {
	void onItemCompleted(TrainerItemView trainerItem, TrainerItem item);
	void onFinished(boolean autoAdvance);
}
