/*
 * Plays pages of tutorials 111 and 112 in CydelixTrainerActivity, which is started as a demo
 * session. A test either plays the first page the player opens or builds a page itself with a
 * factory and puts it on screen with activity.show. Answers are typed through
 * LessonPlayerTest.find, and the checks read the TrainerScores counters and the failedTrainersJson
 * error records. Tests that add pages read the counters first and compare differences. Error
 * records are then rebuilt into pages through JsonTrainerFactory or createFromJson, and the
 * flashcard review counts known and unknown cards.
 */
package com.cydelix.mobile.android.en.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.trainer.factory.JsonTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.ModelTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.SpeakTrainerFactory;
import com.cydelix.mobile.android.en.views.MarkingEditText;
import com.cydelix.mobile.android.en.views.MemoryImageView;
import com.cydelix.mobile.android.id.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Lesson play for the memory, card, dictate, text dictate, playback, single phrase translation and sentence
 * gap pages of the shipped content (tutorials 111 and 112), and the flashcard review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class TrainersPartOneTest {
	private Application app;
	private CydelixTrainerActivity activity;

	@Before
	public void setUp() throws Exception {
		// Waits for app start-up and keeps the returned application for building intents and
		// reading content.
		app = AppStarted.await();
		// every bundled sound plays for 10 ms
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10, 0));
	}

	/** Starts the player and lets its first page play its sound, so that no sound of it is left to end later. */
	private CydelixTrainerActivity start(Intent intent) {
		CydelixTrainerActivity started = Robolectric.buildActivity(CydelixTrainerActivity.class, intent).setup().get();
		// idleFor advances the main looper's clock by 3 seconds, running every delayed post due in
		// that span.
		idle(3);
		return started;
	}

	private Intent lesson(long tutorialId) {
		// The demo extras carry only the tutorial id, with no tutorial or course objects as the
		// home screen passes them.
		return new Intent(app, CydelixTrainerActivity.class).putExtra("com.cydelix.mobile.android.SESSION_TYPE", "demo")
				.putExtra("com.cydelix.mobile.android.DEMO_ID", tutorialId);
	}

	private TutorialPage page(long tutorialId, int index) {
		// index is zero-based into the tutorial's pages as the content database returns them.
		return ContentDatabase.getInstance(app).getTutorialPages(tutorialId).get(index);
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private TrainerView shown() {
		return (TrainerView) ((ViewFlipper) activity.findViewById(R.id.trainer_flipper)).getCurrentView();
	}

	/** Types the answers gap by gap; the first one is typed wrong once before. */
	private void answer(TrainerView trainer, String... answers) {
		// Only the first answer of each call gets a wrong try; the rest are typed right straight
		// away.
		boolean wrongFirst = true;
		for (String text : answers) {
			idle(3);
			MarkingEditText gap = LessonPlayerTest.find(trainer, null);
			if (wrongFirst) {
				wrongFirst = false;
				// Each character becomes "z", so the wrong text has the same length, e.g. "hola"
				// becomes "zzzz".
				gap.setText(text.replaceAll(".", "z"));
				idle(1);
			}
			// The right text goes into the same gap found before the wrong try.
			gap.setText(text);
		}
		idle(3);
	}

	private JSONObject lastErrorJson() throws Exception {
		// The newest record is the last one in the array, i.e. the most recently failed page.
		return activity.failedTrainersJson.getJSONObject(activity.failedTrainersJson.length() - 1);
	}

	@Test
	public void dictationScoresRightAnswersAndReplaysTheWrongOne() throws Exception {
		activity = start(lesson(111));
		assertTrue(shown() instanceof DictateTrainer);
		answer(shown(), "hola", "adiós", "buenos días");

		// One wrong try on "hola" costs that item: 3 gaps scored, 2 correct.
		assertEquals(2, TrainerScores.getCorrectCount());
		assertEquals(3, TrainerScores.getScoredCount());
		assertTrue(activity.findViewById(R.id.trainer_continue_button).getVisibility() == View.VISIBLE);
		// This record is what the lesson end page hands back for a replay.
		JSONObject errors = lastErrorJson();
		assertEquals("dictate", errors.getString("trainer_type"));

		// the lesson end page's replay: the saved record through the purge step
		activity = start(new Intent(app, CydelixTrainerActivity.class).putExtra(
				"com.cydelix.mobile.android.PURGE_ERROR_JSON", new JSONArray().put(errors).toString()));
		assertTrue(shown() instanceof DictateTrainer);
		answer(shown(), "hola");
		// The replay holds only the failed item, and answer types it wrong first again, so 1 is
		// scored and 0 correct.
		assertEquals(1, TrainerScores.getScoredCount());
		assertEquals(0, TrainerScores.getCorrectCount());
	}

	@Test
	public void typedAnswerPagesScoreAndRebuildFromTheirErrorRecord() throws Exception {
		activity = start(lesson(111));
		// The model factory builds pages from database rows, the json factory from error records;
		// each rebuild below uses the record the page just wrote.
		ModelTrainerFactory model = new ModelTrainerFactory(activity, false);
		JsonTrainerFactory json = new JsonTrainerFactory(activity, false);

		// The counters keep running across pages, so each check compares with a count taken before
		// the page.
		int scored = TrainerScores.getScoredCount();
		activity.show(model.createTextDictateView(page(111, 1)));
		answer(shown(), "Ana", "Madrid");
		// Two gaps, two items scored; the wrong first try leaves an error record.
		assertEquals(scored + 2, TrainerScores.getScoredCount());
		assertTrue(json.createTextDictateView(lastErrorJson()) instanceof TextDictateTrainer);

		activity.show(model.createSinglePhraseTranslationView(page(111, 3)));
		answer(shown(), "Buenas noches.", "Hasta mañana.");
		assertEquals("singlephrasetranslation", lastErrorJson().getString("trainer_type"));
		assertTrue(json.createSinglePhraseTranslationView(lastErrorJson()) instanceof SinglePhraseTranslationTrainer);

		// the card's third line has no gap and is shown without being scored
		scored = TrainerScores.getScoredCount();
		activity.show(model.createCardView(page(111, 4)));
		answer(shown(), "tres", "cinco");
		// Only the two gapped lines are scored.
		assertEquals(scored + 2, TrainerScores.getScoredCount());
		assertTrue(json.createCardView(lastErrorJson()) instanceof CardTrainer);

		// The sentence gap page is built from page index 2 of tutorial 112.
		activity.show(new SpeakTrainerFactory(activity).createSentenceGapView(page(112, 2)));
		answer(shown(), "el café", "el té", "el agua");
		assertEquals("sentencegap", lastErrorJson().getString("trainer_type"));
		assertTrue(json.createSentenceGapView(lastErrorJson()) instanceof SentenceGapTrainer);
	}

	@Test
	public void playbackPlaysEveryLineWithoutErrors() {
		activity = start(lesson(111));
		int errors = activity.failedTrainersJson.length();
		int scored = TrainerScores.getScoredCount();
		activity.show(new ModelTrainerFactory(activity, false).createPlaybackView(page(111, 2)));
		// Ten seconds of looper time lets every line's sound play through, each only 10 ms here.
		idle(10);
		// The playback page has three lines, each scored without any input, and adds no error
		// record.
		assertEquals(scored + 3, TrainerScores.getScoredCount());
		assertEquals(errors, activity.failedTrainersJson.length());
		assertTrue(activity.findViewById(R.id.trainer_continue_button).getVisibility() == View.VISIBLE);
	}

	@Test
	public void memoryScoresPairsAndMissesAfterASeenCard() throws Exception {
		activity = start(lesson(112));
		assertTrue(shown() instanceof MemoryTrainer);
		// Every card in the grid is tagged with its TrainerItem, which is how pairs are found.
		MemoryImageView grid = (MemoryImageView) shown().findViewById(R.id.memory_trainer_grid);
		List<List<View>> pairs = new ArrayList<List<View>>();
		// Items 14, 15 and 16 each lie on two cards, giving three pairs.
		for (long id : new long[] { 14, 15, 16 }) {
			List<View> pair = new ArrayList<View>();
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (((TrainerItem) grid.getChildAt(i).getTag()).getId() == id) {
					pair.add(grid.getChildAt(i));
				}
			}
			pairs.add(pair);
		}
		// coffee and tea seen; then the second coffee card misses the coffee card seen before
		pairs.get(0).get(0).performClick();
		pairs.get(1).get(0).performClick();
		idle(2);
		// The first coffee card was already seen, so turning the second one with another card
		// counts as a miss on coffee.
		pairs.get(0).get(1).performClick();
		pairs.get(2).get(0).performClick();
		idle(2);
		// Now every pair is turned together in turn.
		for (List<View> pair : pairs) {
			pair.get(0).performClick();
			pair.get(1).performClick();
		}
		idle(2);

		// Three pairs minus the one missed pair gives 2 correct.
		assertEquals(2, TrainerScores.getCorrectCount());
		JSONObject errors = lastErrorJson();
		assertEquals("memory", errors.getString("trainer_type"));
		// The missed item is marked to repeat in the record.
		assertTrue(errors.getJSONArray("items").getJSONObject(0).getBoolean("repeat"));
		MemoryTrainer replay = MemoryTrainer.createFromJson(activity, errors);
		// The rebuilt memory page lays out all three pairs again: 6 cards.
		assertEquals(6, ((ViewGroup) replay.findViewById(R.id.memory_trainer_grid)).getChildCount());
	}

	@Test
	public void flashcardReviewCountsKnownAndUnknownCards() {
		activity = start(lesson(112));
		// The review uses trainer items 1 and 2.
		List<TrainerItem> items = ContentDatabase.getInstance(app).getTrainerItems(Arrays.asList(1, 2));
		int correct = TrainerScores.getCorrectCount();
		int scored = TrainerScores.getScoredCount();
		activity.show(FlashcardTrainer.createFromItems(activity, items));
		shown().findViewById(R.id.flashcard_trainer_known).performClick();
		idle(1);
		shown().findViewById(R.id.flashcard_trainer_unknown).performClick();
		idle(1);
		// One known card adds one correct; both cards add to the scored count.
		assertEquals(correct + 1, TrainerScores.getCorrectCount());
		assertEquals(scored + 2, TrainerScores.getScoredCount());
	}
}
