package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.id.R;

/**
 * Sort list on a phone: the same trainer, with the list above the pool instead of beside it.
 */
public class SortListTrainerPhone extends SortListTrainer {

	private SortListTrainerPhone(CydelixTrainerActivity c, TutorialPage page) {
		super(c, page, R.layout.sortlist_trainer_phone);
	}

	public static SortListTrainerPhone createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new SortListTrainerPhone(c, page);
	}
}
