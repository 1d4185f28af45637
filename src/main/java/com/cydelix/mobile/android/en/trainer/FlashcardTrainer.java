package com.cydelix.mobile.android.en.trainer;

import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.views.Flashcard;
import com.cydelix.mobile.android.en.views.TrainerControls;
import com.cydelix.mobile.android.id.R;

import java.util.Iterator;
import java.util.List;

/**
 * Review with flashcards: one card per due item shows its picture and translation; a tap turns it
 * to the learning text and plays its sound. Swiping right or the known button counts the item as
 * known, swiping left or the other button as not yet known.
 */
public class FlashcardTrainer extends TrainerView implements TrainerControls, View.OnClickListener {

	private final Iterator<TrainerItem> itemIterator;
	private final ViewGroup cards;
	private Flashcard card;
	private boolean answered;

	private FlashcardTrainer(CydelixTrainerActivity c, List<TrainerItem> items) {
		super(c);
		this.itemIterator = items.iterator();

		setActivityTitle(getResources().getString(R.string.trainer_page_title_default_flashcard));
		inflate(c, R.layout.flashcard_trainer, this);
		cards = (ViewGroup) findViewById(R.id.flashcard_trainer_cards);
		findViewById(R.id.flashcard_trainer_known).setOnClickListener(this);
		findViewById(R.id.flashcard_trainer_unknown).setOnClickListener(this);

		showNextCard();
	}

	public static FlashcardTrainer createFromItems(CydelixTrainerActivity c, List<TrainerItem> items) {
		return new FlashcardTrainer(c, items);
	}

	private void showNextCard() {
		if (card != null) {
			// a second slide of the card that is leaving must not score again
			card.setListener(null);
		}
		cards.removeAllViews();
		if (!itemIterator.hasNext()) {
			// the review session goes on with its next step, which ends it
			postActivityStart();
			return;
		}
		card = new Flashcard(activity, itemIterator.next());
		// the front shows picture and translation; the known/unknown marks show only while swiping
		card.findViewById(R.id.flashcard_learn_text).setVisibility(INVISIBLE);
		card.findViewById(R.id.flashcard_known).setVisibility(GONE);
		card.findViewById(R.id.flashcard_unknown).setVisibility(GONE);
		card.setListener(this);
		card.enableTouch(true);
		cards.addView(card);
		answered = false;
	}

	@Override
	public void onClick(View v) {
		if (answered) {
			return;
		}
		answered = true;
		if (v.getId() == R.id.flashcard_trainer_known) {
			card.swipeKnown();
		} else {
			card.swipeUnknown();
		}
	}

	@Override
	public final void onKnown() {
		score(0);
	}

	@Override
	public final void onUnknown() {
		score(1);
	}

	private void score(int mistakes) {
		TrainerItem item = card.getCard();
		TrainerScores.scoreItem(item.getId(), mistakes);
		activity.onItemCompleted();
		logAttempt(item, mistakes == 0 ? "known" : "unknown", item.getPlainLearningText(), mistakes == 0);
		showNextCard();
	}

	/**
	 * The card was turned to its learning side.
	 */
	@Override
	public final void onBack() {
		TrainerItem item = card.getCard();
		if (item.getSoundId().intValue() > 0) {
			getAudioPlayer().playSound(item.getSoundId().intValue());
		}
	}

	@Override
	public final void onRestart() {
		// turned back to the front, or sliding out: nothing to do until the slide ends
	}

	@Override
	public final void onNextStep() {
		// the cards move on by swipes only
	}

	@Override
	public final void onHintRequested() {
		// the back of the card is the hint
	}

	@Override
	protected final void onLayoutRefresh() {
		// the card is laid out by the flashcard view
	}

	@Override
	protected final String getTrainerName() {
		return "Flashcard";
	}
}
