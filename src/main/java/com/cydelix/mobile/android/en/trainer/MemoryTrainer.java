/*
 * Runs a memory card game over a list of trainer items. The constructor turns each item into two
 * cards that point at each other in partners, shuffles them into the grid and sets pairsLeft.
 * onClick handles the first and second card of each turn: it scores matches through TrainerScores
 * and flips misses back after a second. Misses feed seenCards and mistakes, which finish and
 * getErrorJson use once every pair is open.
 */
package com.cydelix.mobile.android.en.trainer;

import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.en.views.MemoryImageView;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Memory game: every item gives two face-down cards, one with its picture (or its translation when
 * it has none) and one with its learning text. Two cards are turned at a time; a pair of the same
 * item stays open and is scored. Missing the partner of the first turned card when that partner was
 * already seen is a mistake for that item.
 */
public class MemoryTrainer extends TrainerView implements View.OnClickListener {

	private final List<TrainerItem> items;
	/**
	 * Maps each card to the other card of its item, in both directions, so a match is one lookup.
	 */
	private final Map<View, View> partners = new HashMap<View, View>();
	/**
	 * Cards that were turned in a missed pair; their positions count as known.
	 */
	private final Set<View> seenCards = new HashSet<View>();
	/**
	 * Mistake count per item id; an item without an entry had none.
	 */
	private final Map<Long, Integer> mistakes = new HashMap<Long, Integer>();
	/**
	 * The first card of the current turn, or null while no card is waiting for its partner.
	 */
	private View openCard;
	/**
	 * True during the one-second pause before a missed pair flips back, when clicks are ignored.
	 */
	private boolean turning = false;
	private int pairsLeft;

	private MemoryTrainer(CydelixTrainerActivity c, TutorialPage page, String title, List<TrainerItem> items) {
		super(c, page);
		this.items = items;

		setActivityTitle(title == null || title.isEmpty()
				? getResources().getString(R.string.trainer_page_title_default_memory) : title);
		inflate(c, R.layout.memory_trainer, this);

		List<View> cards = new ArrayList<View>();
		for (TrainerItem item : items) {
			View pictureCard = createCard(item, true);
			View wordCard = createCard(item, false);
			partners.put(pictureCard, wordCard);
			partners.put(wordCard, pictureCard);
			cards.add(pictureCard);
			cards.add(wordCard);
		}
		Collections.shuffle(cards);
		MemoryImageView grid = (MemoryImageView) findViewById(R.id.memory_trainer_grid);
		for (View card : cards) {
			grid.addView(card);
		}
		pairsLeft = items.size();
	}

	public static MemoryTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return createAt(c, page, 0, page.getLocalizedText());
	}

	public static MemoryTrainer createForVocabulary(CydelixTrainerActivity c, TutorialPage page) {
		return createAt(c, page, 0, page.getLocalizedText());
	}

	/**
	 * The cards of one page group: a vocabulary page plays one memory per pass over its groups.
	 */
	public static MemoryTrainer createAt(CydelixTrainerActivity c, TutorialPage page, int pageGroupIndex) {
		return createAt(c, page, pageGroupIndex, null);
	}

	/**
	 * Reads the items of the group at pageGroupIndex, which must be a valid index; a null title
	 * makes the constructor use the default memory title.
	 */
	private static MemoryTrainer createAt(CydelixTrainerActivity c, TutorialPage page, int pageGroupIndex, String title) {
		List<TrainerItem> items = new ArrayList<TrainerItem>();
		for (TrainerItemToGroup childLink : page.getPageGroups(c).get(pageGroupIndex).getPages()) {
			items.add(childLink.getTrainerItem());
		}
		return new MemoryTrainer(c, page, title, items);
	}

	public static MemoryTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new MemoryTrainer(c, new TutorialPage(lesson), lesson.getTitle(), DictateTrainer.itemsOf(lesson));
	}

	private View createCard(TrainerItem item, boolean picture) {
		View card = inflate(activity, R.layout.memory_card, null);
		// A picture card shows the image when the item has one, otherwise the reference text; the
		// word card always shows the learning text.
		if (picture && item.getImageId().intValue() > 0) {
			((MyImageView) card.findViewById(R.id.memory_card_myImage)).setLocalImageId(item.getImageId().intValue());
		} else {
			((TextView) card.findViewById(R.id.memory_card_text)).setText(new MarkedText(
					picture ? item.getReferenceText() : item.getLearningText()).getDisplayText());
		}
		card.setTag(item);
		card.setOnClickListener(this);
		return card;
	}

	private void turn(View card, boolean up) {
		card.setBackgroundColor(getResources().getColor(up ? R.color.memory_card_front : R.color.memory_card_back));
		View picture = card.findViewById(R.id.memory_card_myImage);
		View text = card.findViewById(R.id.memory_card_text);
		// An image card never gets its text set, so an empty text view marks it as showing the
		// picture.
		boolean hasPicture = ((TextView) text).getText().length() == 0;
		picture.setVisibility(up && hasPicture ? VISIBLE : INVISIBLE);
		text.setVisibility(up && !hasPicture ? VISIBLE : INVISIBLE);
	}

	@Override
	public void onClick(View card) {
		// Ignores clicks during the flip-back pause, a second tap on the waiting card, and matched
		// cards, which were made unclickable.
		if (turning || card == openCard || !card.isClickable()) {
			return;
		}
		turn(card, true);
		if (openCard == null) {
			openCard = card;
			return;
		}

		final View first = openCard;
		final View second = card;
		openCard = null;
		TrainerItem item = (TrainerItem) second.getTag();
		String turned = ((TextView) second.findViewById(R.id.memory_card_text)).getText().toString();

		// The partner lookup decides the match; both cards carry the same item as tag, so the item
		// read from the second card is the matched one.
		if (partners.get(first) == second) {
			logAttempt(item, turned, item.getPlainLearningText(), true);
			first.setClickable(false);
			second.setClickable(false);
			first.setBackgroundColor(getResources().getColor(R.color.memory_card_matched));
			second.setBackgroundColor(getResources().getColor(R.color.memory_card_matched));
			Integer itemMistakes = mistakes.get(item.getId());
			// Example: an item missed twice before its match is scored with 2, and one never
			// missed is scored with 0.
			TrainerScores.scoreItem(item.getId(), itemMistakes == null ? 0 : itemMistakes);
			activity.onItemCompleted();
			getSoundPool().load(activity, R.raw.cydelix_correct, 1);
			if (item.getSoundId().intValue() > 0) {
				getAudioPlayer().playSound(item.getSoundId().intValue());
			}
			// The last match waits a second before the grid is cleared, so it stays visible.
			if (--pairsLeft == 0) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000L);
			}
			return;
		}

		logAttempt(item, turned, item.getPlainLearningText(), false);
		getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
		// Counts a mistake only when the first card's partner was seen before. Example: A1 and B1
		// are missed and both become seen; later, A2 then C1 is a mistake for A.
		if (seenCards.contains(partners.get(first))) {
			Long id = ((TrainerItem) first.getTag()).getId();
			mistakes.put(id, mistakes.containsKey(id) ? mistakes.get(id) + 1 : 1);
		}
		// These cards are marked after the check, so this turn's cards count only from the next
		// turn on.
		seenCards.add(first);
		seenCards.add(second);
		turning = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				turn(first, false);
				turn(second, false);
				turning = false;
			}
		}, 1000L);
	}

	private void finish() {
		clearContent();
		// The record is saved only when at least one item had a mistake.
		if (!mistakes.isEmpty()) {
			savePurgeErrorJson();
		}
	}

	/**
	 * All items go into the record, so a replay has its whole grid; the missed ones are marked repeat.
	 */
	@Override
	protected final JSONObject getErrorJson() {
		TrainerLesson errorRecord = new TrainerLesson("memory", getActivityTitle(), null, null);
		for (TrainerItem item : items) {
			errorRecord.addItem(item, mistakes.containsKey(item.getId()), 0);
		}
		return errorRecord.toJson();
	}

	@Override
	protected final void onLayoutRefresh() {
		// the grid lays out its own cards
	}

	@Override
	protected final String getTrainerName() {
		return "Memory";
	}
}
