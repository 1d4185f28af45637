/*
 * Builds the phone variant of the matching trainer, either from a tutorial page through readPage
 * or from a saved JSON lesson, and passes the phone layout to the shared constructor in both
 * cases.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import org.json.JSONObject;

/**
 * Matching on a phone: the same trainer, with narrower columns and margins.
 */
public class MatchingTrainerPhone extends MatchingTrainer {

	private MatchingTrainerPhone(CydelixTrainerActivity c, TutorialPage page, TrainerLesson data, boolean turnToCubes) {
		super(c, page, data, turnToCubes, R.layout.matching_trainer_phone);
	}

	public static MatchingTrainerPhone createFromModel(CydelixTrainerActivity c, TutorialPage page, boolean turnToCubes) {
		return new MatchingTrainerPhone(c, page, readPage(c, page, turnToCubes), turnToCubes);
	}

	public static MatchingTrainerPhone createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		// The one lesson serves both as the page wrapper and as the trainer data.
		return new MatchingTrainerPhone(c, new TutorialPage(lesson), lesson, isTurnToCubes(lesson));
	}
}
