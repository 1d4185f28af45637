/*
 * Plays pages of the bundled demo lessons in a Robolectric activity and checks what each trainer
 * adds to the TrainerScores counters, whether the continue button shows, and what error record the
 * activity keeps for a missed item. The helpers build lesson or replay intents, pick pages from
 * ContentDatabase, and drive the trainer on screen by dropping cards or tapping buttons and pool
 * lines. They also advance the main looper so delayed steps and the 10 ms sounds finish. Error
 * records from failedTrainersJson are fed back as a replay intent or to JsonTrainerFactory, to
 * check that a record rebuilds a trainer with only the missed items.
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.Option;
import com.cydelix.mobile.android.en.trainer.factory.JsonTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.ModelTrainerFactory;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.en.views.StyledSolutionButton;
import com.cydelix.mobile.android.id.R;

import java.time.Duration;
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
 * Lesson play for the group sort, matching, sort list and comprehension pages of the shipped content
 * (tutorial 9001), and the matching step after a conjugation page (tutorial 102).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class TrainersPartTwoTest {
	/**
	 * Card texts that belong in the first group of the group sort page; every other card goes to
	 * the second group.
	 */
	private static final List<String> GREETINGS = Arrays.asList("hola", "adiós", "buenos días");

	private Application app;
	private CydelixTrainerActivity activity;

	@Before
	public void setUp() throws Exception {
		// The application returned here is the context for the intents and the database lookups
		// below.
		app = AppStarted.await();
		// every bundled sound plays for 10 ms
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10, 0));
	}

	private CydelixTrainerActivity start(Intent intent) {
		// setup drives the activity through create, start and resume, so the first trainer is laid
		// out before the test touches it.
		return Robolectric.buildActivity(CydelixTrainerActivity.class, intent).setup().get();
	}

	private Intent lesson(long tutorialId) {
		// A demo session names the tutorial by its id; for 9001 the activity opens on the group
		// sort trainer that the first test plays.
		return new Intent(app, CydelixTrainerActivity.class).putExtra("com.cydelix.mobile.android.SESSION_TYPE", "demo")
				.putExtra("com.cydelix.mobile.android.DEMO_ID", tutorialId);
	}

	private Intent replay(JSONObject errors) {
		// The replay intent carries no session type, only a JSON array holding the one error
		// record, so the activity builds its trainers from that record.
		return new Intent(app, CydelixTrainerActivity.class).putExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON",
				new JSONArray().put(errors).toString());
	}

	private TutorialPage page(long tutorialId, int index) {
		// Counts from 0 over the tutorial's pages: for 9001 the tests use index 1 as the matching
		// page, 2 as the sort list, 3 as the audio dialog and 4 as the text comprehension.
		return ContentDatabase.getInstance(app).getTutorialPages(tutorialId).get(index);
	}

	private static void idle(int seconds) {
		// Moves the paused main looper's clock forward and runs every task due by then, so delays
		// and the 10 ms sounds end without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private TrainerView shown() {
		// The trainer on screen is the ViewFlipper's current child; the cast fails if that child
		// isn't a TrainerView.
		return (TrainerView) ((ViewFlipper) activity.findViewById(R.id.trainer_flipper)).getCurrentView();
	}

	private JSONObject lastErrorJson() throws Exception {
		// The newest entry belongs to the trainer just played, which is what every caller checks.
		return activity.failedTrainersJson.getJSONObject(activity.failedTrainersJson.length() - 1);
	}

	private boolean pageDone() {
		return activity.findViewById(R.id.trainer_continue_button).getVisibility() == View.VISIBLE;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Drops each card on its group; the first card goes to the other group once before. */
	private static void sortAll(GroupSortTrainer trainer, int cards) {
		ViewGroup groups = (ViewGroup) trainer.findViewById(R.id.groupsort_trainer_groups);
		View card = trainer.findViewById(R.id.groupsort_trainer_card);
		for (int i = 0; i < cards; i++) {
			// The card view is reused, so its text is read again after each drop; with six cards
			// the loop makes seven drops.
			int group = GREETINGS.contains(text(card.findViewById(R.id.groupsort_trainer_card_text))) ? 0 : 1;
			if (i == 0) {
				// 1 - group picks the other of the two groups, so the first card is missed once
				// before it is placed.
				trainer.onDropped(card, groups.getChildAt(1 - group));
			}
			trainer.onDropped(card, groups.getChildAt(group));
		}
	}

	@Test
	public void groupSortScoresRightDropsAndReplaysTheWrongOne() throws Exception {
		activity = start(lesson(9001));
		assertTrue(shown() instanceof GroupSortTrainer);
		sortAll((GroupSortTrainer) shown(), 6);

		// These are absolute counts in the new activity: six cards give six scores, and the first
		// card counts as wrong only once although it is dropped twice.
		assertEquals(6, TrainerScores.getScoredCount());
		assertEquals(5, TrainerScores.getCorrectCount());
		assertTrue(pageDone());
		JSONObject errors = lastErrorJson();
		assertEquals("groupsort", errors.getString("trainer_type"));
		// The record lists only the missed card.
		assertEquals(1, errors.getJSONArray("items").length());

		activity = start(replay(errors));
		assertTrue(shown() instanceof GroupSortTrainer);
		// The replay still shows both groups although only one card is left to sort.
		assertEquals(2, ((ViewGroup) shown().findViewById(R.id.groupsort_trainer_groups)).getChildCount());
		sortAll((GroupSortTrainer) shown(), 1);
		// Dropped wrong and then right, the one card scores 1 with 0 correct, counted from zero in
		// the replay activity.
		assertEquals(1, TrainerScores.getScoredCount());
		assertEquals(0, TrainerScores.getCorrectCount());
	}

	/** Taps each left button and its partner; the first one is tried with a wrong partner before. */
	private static void matchAll(View trainer) {
		ViewGroup left = (ViewGroup) trainer.findViewById(R.id.matching_trainer_left);
		ViewGroup right = (ViewGroup) trainer.findViewById(R.id.matching_trainer_right);
		// At i = -1, button 0 is paired with the first right button whose tag differs, because i
		// >= 0 is false. From i = 0 on, each left button meets the right button with an equal tag,
		// so six pairs take seven taps on each side.
		for (int i = -1; i < left.getChildCount(); i++) {
			View button = left.getChildAt(Math.max(i, 0));
			for (int j = 0; j < right.getChildCount(); j++) {
				if (right.getChildAt(j).getTag().equals(button.getTag()) == (i >= 0)) {
					button.performClick();
					right.getChildAt(j).performClick();
					break;
				}
			}
		}
	}

	@Test
	public void matchingScoresPairsRebuildsFromItsRecordAndTurnsConjugationsToCubes() throws Exception {
		activity = start(lesson(9001));
		ModelTrainerFactory model = new ModelTrainerFactory(activity, false);
		activity.show(model.createMatchingView(page(9001, 1), false));
		// The asserts check the change from these values, so counts from earlier play don't
		// matter.
		int scored = TrainerScores.getScoredCount();
		int correct = TrainerScores.getCorrectCount();
		matchAll(shown());
		// Two seconds let the delayed end of the matching run before the checks.
		idle(2);
		assertEquals(scored + 6, TrainerScores.getScoredCount());
		assertEquals(correct + 5, TrainerScores.getCorrectCount());
		assertTrue(pageDone());
		assertEquals("matching", lastErrorJson().getString("trainer_type"));
		View replay = new JsonTrainerFactory(activity, false).createMatchingView(lastErrorJson());
		// Rebuilt from its record, the trainer holds only the missed pair.
		assertEquals(1, ((ViewGroup) replay.findViewById(R.id.matching_trainer_left)).getChildCount());

		// the step ItemSequence inserts after the conjugation page: "yo" + "hablo" make "yo hablo"
		activity.show(model.createMatchingView(page(102, 0), true));
		ViewGroup left = (ViewGroup) shown().findViewById(R.id.matching_trainer_left);
		assertEquals("yo", text(left.getChildAt(0)));
		matchAll(shown());
		idle(2);
		// A correct pair joins both texts on the left button.
		assertEquals("yo hablo", text(left.getChildAt(0)));
		assertTrue(MatchingTrainer.isTurnToCubes(new TrainerLesson(lastErrorJson())));
	}

	private void tap(String line) {
		// Clicks the first pool line with exactly this text; a line not in the pool is passed over
		// without failing.
		ViewGroup pool = (ViewGroup) shown().findViewById(R.id.sortlist_trainer_pool);
		for (int i = 0; i < pool.getChildCount(); i++) {
			if (text(pool.getChildAt(i)).equals(line)) {
				pool.getChildAt(i).performClick();
				return;
			}
		}
	}

	@Test
	public void sortListScoresEachItemWhenPlaced() {
		activity = start(lesson(9001));
		activity.show(new ModelTrainerFactory(activity, false).createSortListView(page(9001, 2)));
		int scored = TrainerScores.getScoredCount();
		int correct = TrainerScores.getCorrectCount();
		// the first line is due: tapping the second one first is a mistake
		for (String line : Arrays.asList("Un café, por favor.", "Hola, ¿qué desea?", "Un café, por favor.", "Aquí tiene.")) {
			tap(line);
		}
		idle(2);
		// The second list's three days are tapped in order, all right the first time.
		for (String line : Arrays.asList("lunes", "martes", "miércoles")) {
			tap(line);
		}
		idle(2);
		// Three items in each list give six scores; the one wrong tap costs one correct answer,
		// leaving five.
		assertEquals(scored + 6, TrainerScores.getScoredCount());
		assertEquals(correct + 5, TrainerScores.getCorrectCount());
		assertTrue(pageDone());
	}

	/** Answers the open question; wrong choices first when asked to. */
	private void choose(boolean wrongFirst) {
		ViewGroup overlay = activity.getOverlayContainer();
		// With wrongFirst true this pass taps each wrong answer; with false it taps the correct
		// one, which the second pass then taps again.
		for (StyledSolutionButton button : buttons(overlay)) {
			if (((Option) button.getTag()).isCorrect() != wrongFirst) {
				button.performClick();
			}
		}
		// The buttons are collected again, so only those still shown are tapped.
		for (StyledSolutionButton button : buttons(overlay)) {
			if (((Option) button.getTag()).isCorrect()) {
				button.performClick();
			}
		}
		idle(2);
	}

	private static List<StyledSolutionButton> buttons(View view) {
		List<StyledSolutionButton> found = new java.util.ArrayList<StyledSolutionButton>();
		// Only buttons on screen count, so the options of a hidden question are left out.
		if (view instanceof StyledSolutionButton && view.isShown()) {
			found.add((StyledSolutionButton) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	@Test
	public void comprehensionAsksAfterTheDialogAndBesideTheText() {
		activity = start(lesson(9001));
		ModelTrainerFactory model = new ModelTrainerFactory(activity, false);
		int scored = TrainerScores.getScoredCount();
		int correct = TrainerScores.getCorrectCount();

		activity.show(model.createComprehensionAudioDialogView(page(9001, 3)));
		assertTrue(shown() instanceof ComprehensionAudioDialogTrainer);
		assertEquals(View.GONE, shown().findViewById(R.id.comprehension_trainer_question).getVisibility());
		// Two seconds play the 10 ms dialog sounds to their end, after which the question's
		// buttons can be found.
		idle(2);
		choose(true);
		choose(false);
		// The first question, wrong then right, scores 1 with 0 correct; the second, right at
		// once, scores 1 with 1, together +2 and +1.
		assertEquals(scored + 2, TrainerScores.getScoredCount());
		assertEquals(correct + 1, TrainerScores.getCorrectCount());
		assertTrue(pageDone());

		activity.show(model.createComprehensionTextView(page(9001, 4)));
		assertTrue(text(shown().findViewById(R.id.comprehension_trainer_text)).startsWith("Ana es de Madrid."));
		choose(false);
		choose(false);
		// Two more questions answered right at once add 2 scores and 2 correct answers, giving +4
		// and +3.
		assertEquals(scored + 4, TrainerScores.getScoredCount());
		assertEquals(correct + 3, TrainerScores.getCorrectCount());
	}
}
