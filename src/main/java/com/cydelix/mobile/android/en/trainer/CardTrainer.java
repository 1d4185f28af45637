package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A card of the page's items read line by line, each with its translation; the marked parts of a
 * line are gaps to fill before the next line shows. As the answer to a writing exercise it shows
 * the learner's text and the page's items as an example answer.
 */
public class CardTrainer extends DictateTrainer {

	private CardTrainer(CydelixTrainerActivity c, TutorialPage page, String title, List<TrainerItem> items) {
		super(c, page, title, R.string.trainer_page_title_default_card, "card", items);
	}

	public static CardTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new CardTrainer(c, page, page.getLocalizedText(), firstGroupItems(c, page));
	}

	public static CardTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new CardTrainer(c, new TutorialPage(lesson), lesson.getTitle(), itemsOf(lesson));
	}

	/**
	 * The answer card of a writing exercise: nothing to fill in, so the trainer is through at once.
	 */
	public static CardTrainer createForAnswer(CydelixTrainerActivity c, TutorialPage page, String enteredText) {
		CardTrainer card = new CardTrainer(c, page, c.getPageTitle(), new ArrayList<TrainerItem>());
		card.addLine(c.getResources().getString(R.string.writing_trainer_text), R.color.cydelix_fontGrey);
		card.addLine(enteredText, R.color.cydelix_fontDarkGrey);
		card.addLine(c.getResources().getString(R.string.card_trainer_model_answer), R.color.cydelix_fontGrey);
		for (TrainerItem item : firstGroupItems(c, page)) {
			card.addLine(item.getPlainLearningText(), R.color.cydelix_fontDarkGrey);
		}
		return card;
	}

	@Override
	protected final String getTrainerName() {
		return "Card";
	}
}
