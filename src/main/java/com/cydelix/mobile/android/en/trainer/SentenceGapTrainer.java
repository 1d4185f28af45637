package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The extra task of a vocabulary page: each word whose sample sentence (learning phrase) has marked
 * parts is shown with its image and translated sentence, and the gap in the sentence is typed.
 */
public class SentenceGapTrainer extends DictateTrainer {

	private SentenceGapTrainer(CydelixTrainerActivity c, TutorialPage page, String title, List<TrainerItem> items) {
		super(c, page, title, R.string.trainer_page_title_default_sentence_gap, "sentencegap", items);
	}

	/**
	 * Takes the pending items of every page group, the ones CountPagesAndItems counts for this stage.
	 */
	public static SentenceGapTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		List<TrainerItem> items = new ArrayList<TrainerItem>();
		for (TutorialPageGroup pageGroup : page.getPageGroups(c)) {
			for (TrainerItemToGroup childLink : pageGroup.getPages()) {
				TrainerItem item = childLink.getTrainerItem();
				if (hasMarks(item.getLearningPhrase()) || hasMarks(item.getReferencePhrase())) {
					items.add(item);
				}
			}
		}
		return new SentenceGapTrainer(c, page, null, items);
	}

	public static SentenceGapTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new SentenceGapTrainer(c, new TutorialPage(lesson), lesson.getTitle(), itemsOf(lesson));
	}

	@Override
	protected final String getTrainerName() {
		return "SentenceGap";
	}
}
