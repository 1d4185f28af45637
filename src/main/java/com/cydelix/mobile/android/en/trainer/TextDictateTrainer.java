package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Dictation of a whole text: the page's items are its sentences, played one after another, and each
 * written line stays so that the text builds up.
 */
public class TextDictateTrainer extends DictateTrainer {

	private TextDictateTrainer(CydelixTrainerActivity c, TutorialPage page, String title, List<TrainerItem> items) {
		super(c, page, title, R.string.trainer_page_title_default_text_dictate, "textdictate", items);
	}

	public static TextDictateTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new TextDictateTrainer(c, page, page.getLocalizedText(), firstGroupItems(c, page));
	}

	public static TextDictateTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new TextDictateTrainer(c, new TutorialPage(lesson), lesson.getTitle(), itemsOf(lesson));
	}

	@Override
	protected final String getTrainerName() {
		return "TextDictate";
	}
}
