package com.cydelix.mobile.android.en.trainer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Matches pairs, one page group at a time: the items' learning texts stand in the left column and
 * their translations, shuffled, in the right one. Tapping one of each side checks the pair; a
 * wrong pair counts a mistake for the item tapped first, a right one is scored. With turnToCubes
 * (the step after a conjugation page) the conjugation rows are matched instead, label on the left
 * and verb form on the right, and each matched pair turns into one cube with the whole phrase.
 */
public class MatchingTrainer extends TrainerView implements View.OnClickListener {

	/**
	 * Interaction mode of the error record of a turnToCubes step.
	 */
	private static final String TURN_TO_CUBES = "TurnToCubes";

	private final TrainerLesson data;
	private final boolean turnToCubes;
	private final int layoutId;
	private final Map<Long, Integer> mistakes = new HashMap<Long, Integer>();
	private TrainerLesson errorRecord;
	private ViewGroup leftColumn;
	private View selected;
	private int board = -1;
	private int boardCount;
	private int pairsLeft;

	MatchingTrainer(CydelixTrainerActivity c, TutorialPage page, TrainerLesson data, boolean turnToCubes, int layoutId) {
		super(c, page);
		this.data = data;
		this.turnToCubes = turnToCubes;
		this.layoutId = layoutId;

		String title = data.getTitle();
		setActivityTitle(title == null || title.isEmpty()
				? getResources().getString(R.string.trainer_page_title_default_matching) : title);
		for (int i = 0; i < data.getItems().length(); i++) {
			boardCount = Math.max(boardCount, data.getGroupNr(i) + 1);
		}
		showNextBoard();
	}

	public static MatchingTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page, boolean turnToCubes) {
		return new MatchingTrainer(c, page, readPage(c, page, turnToCubes), turnToCubes, R.layout.matching_trainer);
	}

	public static MatchingTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new MatchingTrainer(c, new TutorialPage(lesson), lesson, isTurnToCubes(lesson), R.layout.matching_trainer);
	}

	static boolean isTurnToCubes(TrainerLesson lesson) {
		return TURN_TO_CUBES.equals(lesson.getInteractionMode());
	}

	/**
	 * Every item with the number of its page group; for turnToCubes only the rows that have a verb
	 * form to fill in, as CountPagesAndItems counts them.
	 */
	static TrainerLesson readPage(CydelixTrainerActivity c, TutorialPage page, boolean turnToCubes) {
		TrainerLesson lesson = new TrainerLesson("matching", page.getLocalizedText(),
				turnToCubes ? TURN_TO_CUBES : page.getExerciseTypeName(), page.getDisplayModeName());
		List<TutorialPageGroup> pageGroups = page.getPageGroups(c);
		for (int i = 0; i < pageGroups.size(); i++) {
			for (TrainerItemToGroup childLink : pageGroups.get(i).getPages()) {
				TrainerItem item = childLink.getTrainerItem();
				String text = item.getLearningText();
				if (!turnToCubes || (splitIndex(text) >= 0 && !new MarkedText(text).isSinglePart())) {
					lesson.addItem(item, false, i);
				}
			}
		}
		return lesson;
	}

	/**
	 * Where a conjugation row splits into label and verb form: at an underscore, else at the first
	 * blank, as ConjugationTrainer splits it.
	 */
	private static int splitIndex(String text) {
		return text.indexOf(text.contains("_") ? "_" : " ");
	}

	private String leftText(TrainerItem item) {
		String text = item.getLearningText();
		return turnToCubes ? text.substring(0, splitIndex(text)).trim() : new MarkedText(text).getDisplayText();
	}

	private String rightText(TrainerItem item) {
		String text = item.getLearningText();
		return turnToCubes ? new MarkedText(text.substring(splitIndex(text) + 1)).getDisplayText()
				: new MarkedText(item.getReferenceText()).getDisplayText();
	}

	private void showNextBoard() {
		selected = null;
		pairsLeft = 0;
		while (pairsLeft == 0 && ++board < boardCount) {
			removeAllViews();
			inflate(activity, layoutId, this);
			leftColumn = (ViewGroup) findViewById(R.id.matching_trainer_left);
			ViewGroup rightColumn = (ViewGroup) findViewById(R.id.matching_trainer_right);
			List<View> rightButtons = new ArrayList<View>();
			for (int i = 0; i < data.getItems().length(); i++) {
				if (data.getGroupNr(i) == board) {
					TrainerItem item = data.getItem(i);
					leftColumn.addView(createButton(leftColumn, leftText(item), i));
					rightButtons.add(createButton(rightColumn, rightText(item), i));
					pairsLeft++;
				}
			}
			Collections.shuffle(rightButtons);
			for (View button : rightButtons) {
				rightColumn.addView(button);
			}
		}
		if (pairsLeft == 0) {
			clearContent();
			if (errorRecord != null) {
				savePurgeErrorJson();
			}
		}
	}

	private View createButton(ViewGroup column, String text, int index) {
		TextView button = (TextView) LayoutInflater.from(activity).inflate(R.layout.matching_trainer_button, column, false);
		button.setText(text);
		button.setTag(Integer.valueOf(index));
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (!v.isEnabled()) {
			return;
		}
		if (selected == null || selected.getParent() == v.getParent()) {
			if (selected != null) {
				selected.setSelected(false);
			}
			selected = v;
			v.setSelected(true);
			return;
		}

		View first = selected;
		selected = null;
		first.setSelected(false);
		int index = ((Integer) first.getTag()).intValue();
		TrainerItem item = data.getItem(index);
		String expected = first.getParent() == leftColumn ? rightText(item) : leftText(item);
		String chosen = ((TextView) v).getText().toString();
		Long id = item.getId();
		int itemMistakes = mistakes.containsKey(id) ? mistakes.get(id).intValue() : 0;

		if (!first.getTag().equals(v.getTag())) {
			mistakes.put(id, Integer.valueOf(itemMistakes + 1));
			logAttempt(item, chosen, expected, false);
			getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
			return;
		}

		logAttempt(item, chosen, expected, true);
		TrainerScores.scoreItem(id, itemMistakes);
		activity.onItemCompleted();
		getSoundPool().load(activity, R.raw.cydelix_correct, 1);
		if (itemMistakes > 0) {
			if (errorRecord == null) {
				errorRecord = new TrainerLesson("matching", getActivityTitle(), data.getInteractionMode(), data.getTranslationMode());
			}
			errorRecord.addItem(item, true, board);
		}

		TextView left = (TextView) (first.getParent() == leftColumn ? first : v);
		View right = left == first ? v : first;
		if (turnToCubes) {
			left.setText(new MarkedText(item.getLearningText().replace("_", "")).getDisplayText());
			right.setVisibility(INVISIBLE);
		}
		left.setEnabled(false);
		right.setEnabled(false);
		if (item.getSoundId().intValue() > 0) {
			getAudioPlayer().playSound(item.getSoundId().intValue());
		}
		if (--pairsLeft == 0) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					showNextBoard();
				}
			}, 1000L);
		}
	}

	@Override
	protected final void onLayoutRefresh() {
		// the columns lay out their buttons
	}

	@Override
	protected final JSONObject getErrorJson() {
		return errorRecord == null ? new JSONObject() : errorRecord.toJson();
	}

	@Override
	protected final String getTrainerName() {
		return "Matching";
	}
}
