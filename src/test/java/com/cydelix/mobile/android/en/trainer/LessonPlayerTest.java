package com.cydelix.mobile.android.en.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity.StartingCondition;
import com.cydelix.mobile.android.en.views.BotPopupFragment;
import com.cydelix.mobile.android.en.views.MarkingEditText;
import com.cydelix.mobile.android.id.R;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The shipped lessons of the first steps course play in the lesson player, started as the home
 * screen starts them, page by page through the cube, cube speak, word order, conjugation (with its
 * matching step) and writing exercise pages, and resume where they were left. The end page of
 * the dialog lesson shows the score, saves the history, replays the wrong answer and continues; German speakers
 * who finish the greetings lesson see the bot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class LessonPlayerTest {
	private Application app;
	private ActivityController<CydelixTrainerActivity> controller;
	private CydelixTrainerActivity player;

	@Before
	public void setUp() throws Exception {
		app = AppStarted.await();
		// every bundled sound plays for 10 ms
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10, 0));
	}

	/** The intent of ScrollingHomeFragment.startTrainer for a lesson of the first steps course. */
	private Intent lesson(long tutorialId, boolean loadData, StartingCondition condition) {
		ContentDatabase content = ContentDatabase.getInstance(app);
		return new Intent(app, CydelixTrainerActivity.class)
				.putExtra("com.cydelix.mobile.android.TUTORIAL", content.getTutorial(2, 1, tutorialId))
				.putExtra("com.cydelix.mobile.android.COURSE", content.getCourse(2, 1))
				.putExtra("com.cydelix.mobile.android.SHOULD_LOAD_DATA", loadData)
				.putExtra("com.cydelix.mobile.android.STARTING_CONDITION", condition);
	}

	private void start(Intent intent) {
		controller = Robolectric.buildActivity(CydelixTrainerActivity.class, intent).setup();
		player = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	private TrainerView shown() {
		return (TrainerView) ((ViewFlipper) player.findViewById(R.id.trainer_flipper)).getCurrentView();
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		player.findViewById(id).performClick();
		idle();
	}

	/** Types each answer into the open gap of the page, as its keyboard does. */
	private void type(String... answers) {
		for (String answer : answers) {
			((MarkingEditText) find(shown(), null)).setText(answer);
			idle();
		}
	}

	/** Taps the keys with these tags on the keyboard below the page. */
	private void tap(String... tags) {
		for (String tag : tags) {
			find(player.getOverlayContainer(), tag).performClick();
		}
		idle();
	}

	/** Pairs each row of the matching page with its counterpart. */
	private void match() {
		ViewGroup left = (ViewGroup) player.findViewById(R.id.matching_trainer_left);
		for (int i = 0; i < left.getChildCount(); i++) {
			left.getChildAt(i).performClick();
			find(player.findViewById(R.id.matching_trainer_right), String.valueOf(left.getChildAt(i).getTag())).performClick();
		}
		idle();
	}

	/** The view with the tag, or without a tag the gap open for typing. */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, String tag) {
		if (tag == null ? view instanceof MarkingEditText && view.isEnabled() : tag.equals(String.valueOf(view.getTag()))) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), tag);
			if (found != null) {
				return (T) found;
			}
		}
		return null;
	}

	private Intent nextStarted(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void lessonsPlayPageByPageAndResumeWhereTheyWereLeft() throws Exception {
		start(lesson(101, false, StartingCondition.START));
		assertEquals("3", text(R.id.trainer_count_total));
		type("hola", "adiós", "buenos días");
		click(R.id.trainer_continue_button);
		assertTrue(shown() instanceof CubeSpeakTrainer);

		// left on the second page, the lesson is saved and the home screen's continue resumes it there
		controller.pause().stop().destroy();
		start(lesson(101, true, StartingCondition.CONTINUE));
		assertTrue(shown() instanceof CubeSpeakTrainer);
		assertEquals("2", text(R.id.trainer_count_current));
		assertEquals(3, player.progressBar.getProgress());
		// with the microphone off, listening to each word counts
		for (int i = 0; i < 3; i++) {
			click(R.id.audioButton);
		}
		click(R.id.trainer_continue_button);
		// one wrong tap, then the words of both sentences in order
		tap("1", "0", "1", "2");
		tap("0", "1");
		assertEquals(8, player.progressBar.getProgress());
		assertEquals(7, TrainerScores.getCorrectCount());
		click(R.id.trainer_continue_button);
		JSONArray errors = new JSONArray(nextStarted(player, LessonEndPageActivity.class)
				.getStringExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON"));
		assertEquals("wordorder", errors.getJSONObject(0).getString("trainer_type"));

		start(lesson(102, false, StartingCondition.START));
		assertTrue(shown() instanceof ConjugationTrainer);
		click(R.id.conjugation_trainer_next_button);
		type("hablo", "hablas", "habla");
		click(R.id.trainer_continue_button);
		match();
		click(R.id.trainer_continue_button);
		assertTrue(shown() instanceof WritingExerciseTrainer);
		type("Me llamo Ana.");
		click(R.id.writingexercise_continue);
		assertEquals(player.progressBar.getMax(), player.progressBar.getProgress());
		assertEquals(TrainerScores.getItemCount(), TrainerScores.getCorrectCount());
		click(R.id.trainer_continue_button);
		nextStarted(player, LessonEndPageActivity.class);
	}

	@Test
	public void aPageLeftWhileItsNextItemIsPendingDoesNotGoOn() throws Exception {
		start(lesson(101, false, StartingCondition.START));
		type("hola", "adiós");
		((MarkingEditText) find(shown(), null)).setText("buenos días");
		// the last answer is scored, and the page moves on half a second later
		for (int i = 0; i < 100 && player.progressBar.getProgress() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		View continueButton = player.findViewById(R.id.trainer_continue_button);
		int shownBefore = continueButton.getVisibility();
		controller.pause().stop().destroy();
		idle();
		assertEquals(shownBefore, continueButton.getVisibility());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void germanSpeakersFinishingGreetingsSeeTheBotWhoseTapOpensItsPopup() throws Exception {
		start(lesson(101, false, StartingCondition.START));
		type("hola", "adiós", "buenos días");
		click(R.id.trainer_continue_button);
		for (int i = 0; i < 3; i++) {
			click(R.id.audioButton);
		}
		click(R.id.trainer_continue_button);
		tap("0", "1", "2");
		tap("0", "1");
		click(R.id.trainer_continue_button);
		LessonEndPageActivity end = Robolectric.buildActivity(LessonEndPageActivity.class,
				nextStarted(player, LessonEndPageActivity.class)).setup().get();
		assertEquals(View.VISIBLE, end.findViewById(R.id.lesson_end_cydelix_bot).getVisibility());
		end.findViewById(R.id.lesson_end_cydelix_bot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(end.getSupportFragmentManager().findFragmentByTag("babbelbot") instanceof BotPopupFragment);
	}

	@Test
	public void endPageScoresSavesReplaysWrongAnswersAndContinues() throws Exception {
		start(lesson(103, false, StartingCondition.START));
		assertTrue(shown() instanceof DialogTrainer);
		type("Halo", "Hola", "café", "Aquí");
		click(R.id.trainer_continue_button);
		tap("el café");
		click(R.id.trainer_overlay);
		tap("el té");
		tap("el agua");
		click(R.id.trainer_overlay);
		click(R.id.trainer_continue_button);

		String since = "2000-01-01 00:00:00";
		int history = TrainerItemDatabase.getInstance().getHistorySince(since).size();
		LessonEndPageActivity end = Robolectric.buildActivity(LessonEndPageActivity.class,
				nextStarted(player, LessonEndPageActivity.class)).setup().get();
		idle();
		assertEquals("5", ((TextView) end.findViewById(R.id.lesson_end_score)).getText().toString());
		assertTrue(((TextView) end.findViewById(R.id.lesson_end_score_text)).getText().toString().endsWith(" 6"));
		// the history keeps the items marked for review: the three drinks
		assertEquals(history + 3, TrainerItemDatabase.getInstance().getHistorySince(since).size());
		assertTrue((ContentDatabase.getInstance(app).getTutorial(2, 1, 103).getStatus() & 2) != 0);

		// the replay button plays the wrong answer again, and its end page continues to the home screen
		end.findViewById(R.id.lesson_end_purge_error_button).performClick();
		start(nextStarted(end, CydelixTrainerActivity.class));
		assertTrue(shown() instanceof DialogTrainer);
		type("Hola");
		click(R.id.trainer_continue_button);
		end = Robolectric.buildActivity(LessonEndPageActivity.class, nextStarted(player, LessonEndPageActivity.class)).setup().get();
		assertEquals(View.GONE, end.findViewById(R.id.lesson_end_purge_error_button).getVisibility());
		end.findViewById(R.id.lesson_end_continue_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(end).getResultCode());
		assertTrue(end.isFinishing());
	}
}
