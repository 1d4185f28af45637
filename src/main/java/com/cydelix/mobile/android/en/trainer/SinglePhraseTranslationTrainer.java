/*
 * Builds the single phrase translation trainer on top of DictateTrainer, either from a tutorial
 * page or from a saved JSON lesson; both paths pass the same default title resource and the
 * "singlephrasetranslation" name to the shared constructor.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows one phrase at a time in the reference language; its translation is typed into the gaps of
 * the learning text.
 */
public class SinglePhraseTranslationTrainer extends DictateTrainer {

	private SinglePhraseTranslationTrainer(CydelixTrainerActivity c, TutorialPage page, String title,
			List<TrainerItem> items) {
		super(c, page, title, R.string.trainer_page_title_default_single_phrase_translation,
				"singlephrasetranslation", items);
	}

	public static SinglePhraseTranslationTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		// The page's localized text is the title, and the items come from firstGroupItems.
		return new SinglePhraseTranslationTrainer(c, page, page.getLocalizedText(), firstGroupItems(c, page));
	}

	public static SinglePhraseTranslationTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		// A replayed lesson supplies its own title and items.
		return new SinglePhraseTranslationTrainer(c, new TutorialPage(lesson), lesson.getTitle(), itemsOf(lesson));
	}

	@Override
	protected final String getTrainerName() {
		return "SinglePhraseTranslation";
	}
}
