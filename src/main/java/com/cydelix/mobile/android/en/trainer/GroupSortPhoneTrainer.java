package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import org.json.JSONObject;

/**
 * Group sort on a phone: the same trainer, with the item card on top and the group boxes stacked
 * below it instead of side by side.
 */
public class GroupSortPhoneTrainer extends GroupSortTrainer {

	private GroupSortPhoneTrainer(CydelixTrainerActivity c, TutorialPage page, TrainerLesson data) {
		super(c, page, data, R.layout.groupsort_trainer_phone);
	}

	public static GroupSortPhoneTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new GroupSortPhoneTrainer(c, page, readPage(c, page));
	}

	public static GroupSortPhoneTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new GroupSortPhoneTrainer(c, new TutorialPage(lesson), lesson);
	}
}
