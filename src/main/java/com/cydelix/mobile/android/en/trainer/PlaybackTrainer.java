package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.id.R;

import java.util.List;

/**
 * Plays the page's items one after another, each shown with its translation as it is heard; the
 * lines stay so that the whole text can be read along.
 */
public class PlaybackTrainer extends DictateTrainer {

	private PlaybackTrainer(CydelixTrainerActivity c, TutorialPage page, List<TrainerItem> items) {
		super(c, page, page.getLocalizedText(), R.string.trainer_page_title_default_playback, "playback", items);
	}

	public static PlaybackTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new PlaybackTrainer(c, page, firstGroupItems(c, page));
	}

	@Override
	protected final String getTrainerName() {
		return "Playback";
	}
}
