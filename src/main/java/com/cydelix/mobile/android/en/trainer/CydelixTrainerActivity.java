/*
 * Runs one lesson session inside a ViewFlipper and picks one of three setups in onCreate from the
 * intent extras: a flashcard or tutorial review of due items, a replay of failed trainers given as
 * JSON, or a demo or regular tutorial built from its pages. In each setup a Step is built and
 * start() advances it, and the Step calls back through TrainerCallback. show() adds each trainer
 * view and moves the counters, onItemCompleted counts items, and finish2 ends the lesson. onPause
 * saves or clears resume data for regular tutorials, and finish2 turns that saving off before it
 * opens the end page.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.screens.LessonSaveDataStore;
import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.CyrillicAlphabet;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.IntParam;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.trainer.callback.Step;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;
import com.cydelix.mobile.android.en.trainer.sequence.JsonStep;
import com.cydelix.mobile.android.en.trainer.sequence.ModelStep;
import com.cydelix.mobile.android.en.trainer.sequence.SequenceMode;
import com.cydelix.mobile.android.en.trainer.sequence.TrainerSequence;
import com.cydelix.mobile.android.en.trainer.factory.FlashcardTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.IndexedTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.JsonTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.ModelTrainerFactory;
import com.cydelix.mobile.android.en.trainer.factory.SpeakTrainerFactory;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.ExternalStorageRemovedReceiver;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CydelixTrainerActivity extends CydelixTrainerActivitySuper implements TrainerCallback {
	/**
	 * Read from the STARTING_CONDITION extra only to choose which lesson-start event is logged.
	 */
	public enum StartingCondition {
		START, REPEAT, CONTINUE, CONTINUE_RESTART, PURGE_ERROR
	};

	/**
	 * Drives the session: start() calls advance() on it, and in a regular or demo tutorial it is a
	 * TrainerSequence, which onPause casts back to save the position.
	 */
	private Step session;
	private ViewFlipper trainerFlipper;
	private List<TrainerItem> reviewItems;
	private boolean flashcardMode;
	private Course course;
	private Tutorial tutorial;
	private String demoType;
	private String chosenDemoType;
	/**
	 * Starts at -1 so the pre-increment in show() reports 0 for the first view shown.
	 */
	private int pageIndex = -1;
	/**
	 * Lets show() tell the first view, which goes through showFirstPage(), from later views, which
	 * go through showNext().
	 */
	private boolean firstPage = true;
	private int totalTrainers = 0;
	private int totalItems = 0;
	/**
	 * 1-based number of the trainer on screen once show() has run, raised only outside review and
	 * purge-error sessions; a resumed lesson restores it as one less than the saved value.
	 */
	private int trainerIndex = 0;
	private boolean russianLetters = false;
	/**
	 * Reset to 0 by start() and raised by onItemCompleted; buildProgressJson subtracts it from the
	 * saved progress.
	 */
	private int trainerCounter = 0;
	private boolean purgeErrors = false;
	private int purgeIndex = 0;
	private int difficulty;
	/**
	 * Cleared by finish2 so the onPause that follows a finished lesson does not save resume data
	 * again.
	 */
	private boolean saveOnPause = true;
	private boolean purgeReview = false;
	private boolean purgeDemo = false;
	/**
	 * Loop count of the session, 1 when the extra is absent; it is passed to every analytics call
	 * and forwarded to the end page.
	 */
	private int sessionLoop = 1;

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations closes the activity with no transition.
		this.overridePendingTransition(0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(this);
		DisplayScale.init(this.getApplicationContext());
		DeviceUtilKt.trackScreenView("CydelixTrainerActivity");

		final boolean isTablet = (OrientationHelper.isTablet(this));
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);    	

		course = (Course)this.getIntent().getParcelableExtra("com.cydelix.mobile.android.COURSE");
		final String sessionType = this.getIntent().getExtras().getString("com.cydelix.mobile.android.SESSION_TYPE");

		reviewMode = (sessionType != null && sessionType.equalsIgnoreCase("review"));
		demoMode = (sessionType != null && sessionType.equalsIgnoreCase("demo"));

		if (reviewMode) {
			flashcardMode = this.getIntent().getExtras().getBoolean("com.cydelix.mobile.android.FLASHCARDS");
		}

		boolean loadData = this.getIntent().getExtras().getBoolean("com.cydelix.mobile.android.SHOULD_LOAD_DATA", false);

		difficulty = this.getIntent().getExtras().getInt("com.cydelix.mobile.android.DIFFICULTY");
		// Bundle.getInt gives 0 when the extra is missing, so a missing or zero difficulty becomes
		// 2, while any other value, such as 3, is kept.
		difficulty = ((difficulty == 0) ? 2 : difficulty);

		String trainerJson = this.getIntent().getStringExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON");
		// Only a non-empty string that parses as a JSON array turns on the purge-error mode; a
		// parse error is reported and the session falls through to the other setups.
		if (trainerJson != null && !trainerJson.isEmpty()) {
			try {
				purgeErrorJson = new JSONArray(trainerJson);
				purgeErrors = true;
			} catch (final JSONException e) {
				ErrorReporter.report(e);
			}
		}
		purgeReview = this.getIntent().getBooleanExtra("com.cydelix.mobile.android.PURGE_REVIEW_MODE", false);
		purgeDemo = this.getIntent().getBooleanExtra("com.cydelix.mobile.android.PURGE_DEMO_MODE", false);

		sessionLoop = this.getIntent().getIntExtra("com.cydelix.mobile.android.SESSION_LOOP", 1);

		com.b.a.a_2.d().c.a("LastPageIndex", 0);

		if (reviewMode) {
			com.b.a.a_2.d().c.a("CurrentTrainerMode", "ReviewManger");

			// Review setup: due items are fetched with 10 as the argument, scores are reset over
			// that list, and the FLASHCARDS extra picks a flashcard or tutorial sequence.
			reviewItems = TrainerItemDatabase.getInstance().getDueItems(10);
			TrainerScores.reset(reviewItems, reviewItems.size());
			final SequenceMode mode = (flashcardMode ? SequenceMode.FLASHCARD : SequenceMode.TUTORIAL);
			session = new ModelStep(new FlashcardTrainerFactory(this), reviewItems, mode, this);
		} else if (purgeErrors) {
			tutorial = (Tutorial)this.getIntent().getParcelableExtra("com.cydelix.mobile.android.TUTORIAL");

			demoType = this.getIntent().getStringExtra("com.cydelix.mobile.android.DEMO_TYPE");
			chosenDemoType = getDemoTypeLabel();

			List<TrainerItem> items = new ArrayList<TrainerItem>();

			// A JSON entry that cannot be read is reported and replaced by an empty object, so the
			// loop keeps going over the remaining entries.
			for (int i=0; i<purgeErrorJson.length(); i++) {
				JSONObject obj;
				try {
					obj = purgeErrorJson.getJSONObject(i);
				} catch (final JSONException e) {
					ErrorReporter.report(e);
					obj = new JSONObject();
				}
				TrainerLesson trainer = new TrainerLesson(obj);

				// Keeps only the items the trainer flags as repeats and skips null items; the
				// scores are reset after each trainer over all items gathered so far, so the last
				// reset covers the whole list.
				for (int j=0; j<trainer.getItems().length(); j++) {
					if (trainer.isRepeat(j)) {
						TrainerItem item = trainer.getItem(j);
						if (item != null) {
							items.add(item);
						}
					}
				}
				TrainerScores.reset(items, items.size());
				totalItems = items.size();

			}

			// In this mode each JSON entry counts as one trainer, so three entries give a total of
			// 3.
			totalTrainers = purgeErrorJson.length();

			final JsonTrainerFactory factory = new JsonTrainerFactory(this, isTablet);
			session = new JsonStep(factory, purgeErrorJson, this);
		} else {
			final List<TutorialPage> pages;
			if (demoMode) {
				com.b.a.a_2.d().c.a("CurrentTrainerMode", "DemoTutorial");
				final long demoId = this.getIntent().getLongExtra("com.cydelix.mobile.android.DEMO_ID", 0l);

				demoType = this.getIntent().getStringExtra("com.cydelix.mobile.android.DEMO_TYPE");
				chosenDemoType = getDemoTypeLabel();

				pages = ContentDatabase.getInstance(this.getApplicationContext()).getTutorialPages(demoId);
				new StringBuilder("demo pages found: ").append(pages);
			} else {
				com.b.a.a_2.d().c.a("CurrentTrainerMode", "Tutorial");

				tutorial = (Tutorial)this.getIntent().getParcelableExtra("com.cydelix.mobile.android.TUTORIAL");
				pages = tutorial.getPages(this.getApplicationContext());

				Course obtainedCourse = ContentDatabase.getInstance(this).getCourse(tutorial.getCourseId(), tutorial.getParentCourseId());
				TutorialManager.getInstance(this).setLastActive(tutorial, obtainedCourse);

				// Only a learning language with ISO code "ru" sets the flag, which
				// CountPagesAndItems uses and which is forwarded to the end page.
				if (LanguageManager.getLearningLanguage().getIsoCode().equals("ru")) {
					russianLetters = true;
				}

				com.b.a.a_2.d().c.a("LastCourseId", obtainedCourse.getId().intValue());
				com.b.a.a_2.d().c.a("LastTutorialId", tutorial.getId().intValue());
			}

			final List<TrainerItem> items = new ArrayList<TrainerItem>();
			for (final TutorialPage p : pages) {
				// Writing-exercise pages add no items to the score list, although they stay in the
				// pages handed to the counter and to the sequence.
				if (p.getTrainerType().equals("writingexercise"))
					continue;

				final List<TutorialPageGroup> groups = p.getPageGroups(this.getApplicationContext());
				for (final TutorialPageGroup g : groups) {
					final List<TrainerItemToGroup> ttgs = g.getPages();

					for (final TrainerItemToGroup t : ttgs) {
						items.add(t.getTrainerItem());
					}
				}
			}

			CyrillicAlphabet.getInstance(this.getApplicationContext()).clearPending();

			// Gives the item and trainer totals for the counters plus the per-page counts, keyed
			// by page id, that TrainerSequence needs.
			final CountPagesAndItems c = new CountPagesAndItems(this, pages, russianLetters);
			totalItems = c.getTotalItems();
			totalTrainers = c.getTotalUnits();
			final Map<Long, Integer> pageItemsCount = c.getPendingCounts();
			final Map<Long, Integer> pageTrainersCount = c.getPageGroupCounts();

			TrainerScores.reset(items, totalItems);

			final ModelTrainerFactory modelFactory = new ModelTrainerFactory(this, isTablet);
			final SpeakTrainerFactory speakFactory = new SpeakTrainerFactory(this);
			final IndexedTrainerFactory itemFactory = new IndexedTrainerFactory(this);

			final TrainerSequence sequence = new TrainerSequence(modelFactory, itemFactory, speakFactory, pages, pageItemsCount, pageTrainersCount, this);
			session = sequence;
			if (!demoMode) {
				sequence.setLabels(course.getName(), tutorial.getName());
			}
			// Resume path: seek to the saved page first, then restore progress, the trainer index
			// and the scores; a missing "currentPage" or "trainerScores" key aborts the restore
			// through the outer catch.
			if (loadData) {
				try {
					final JSONObject data = LessonSaveDataStore.getLesson(this, tutorial.getId());
					new StringBuilder("data returned:").append(data);

					if (data != null) {
						final int currentPage = data.getInt("currentPage");
						sequence.seek(currentPage);
						// Inner try so that missing progress or trainer-number keys still let the
						// scores be restored below.
						try {
							final int progress = data.getInt("progress");
							progressBar.setProgress(progress);
							// One less than the saved number because show() pre-increments it when
							// the resumed trainer appears, so a saved 5 is shown as 5 again.
							trainerIndex = data.getInt("currentNrOfTrainer") - 1;
						} catch (Exception e2) {
							ErrorReporter.report(e2);
						}
						new StringBuilder("data parsed: currentSavePage: ").append(currentPage).append(" numTrainer: ").append(trainerIndex);

						TrainerScores.restoreFromJson(data.getJSONArray("trainerScores"));
					}
				} catch (final JSONException e) {
					ErrorReporter.report(e);
				}
			}
		}

		trainerFlipper = (ViewFlipper)rootView.findViewById(R.id.trainer_flipper);
		// Review sessions count progress by review items and hide the trainer counter; the other
		// modes show the total number of trainers.
		if (reviewMode) {
			progressBar.setMax(reviewItems.size());
			this.findViewById(R.id.trainer_count).setVisibility(View.INVISIBLE);
		} else {
			progressBar.setMax(totalItems);
			final TextView trainerCountLabel = (TextView)rootView.findViewById(R.id.trainer_count_total);
			trainerCountLabel.setText(Integer.toString(totalTrainers));
		}

		// tracking
		if (this.getIntent().getSerializableExtra("com.cydelix.mobile.android.STARTING_CONDITION") != null) {
			CydelixTrainerActivity.StartingCondition startingCondition = (CydelixTrainerActivity.StartingCondition) this.getIntent().getSerializableExtra("com.cydelix.mobile.android.STARTING_CONDITION");
			// Removing the extra after reading it means the start is logged only once for this
			// Intent.
			this.getIntent().removeExtra("com.cydelix.mobile.android.STARTING_CONDITION");

			switch (startingCondition) {
			case CONTINUE:
				TrackerEvents.logLessonResumed(tutorial.getName(), course.getName(), trainerIndex + 1, totalTrainers, TrainerScores.getItemCount(), 1);
				break;
			case CONTINUE_RESTART:
				TrackerEvents.logLessonContinuedFromBeginning(tutorial.getName(), course.getName(), 1, totalTrainers, TrainerScores.getItemCount(), 1);
				break;
			case REPEAT:
				TrackerEvents.logLessonRepeated(tutorial.getName(), course.getName(), 1, totalTrainers, TrainerScores.getItemCount(), 1);
				break;
			case START:
				TrackerEvents.logLessonStarted(tutorial.getName(), course.getName(), 1, totalTrainers, TrainerScores.getItemCount(), 1);
				break;
			case PURGE_ERROR:
				TrackerEvents.logLessonPurged(tutorial.getName(), course.getName(), 1, totalTrainers, TrainerScores.getItemCount(), sessionLoop);
				break;
			}

			AnalyticsTracker.trackLessonStarted(course.getName(), tutorial.getName(), tutorial.getLessonType());
		}

		// A demo or purge-demo session logs a load event whose suffix tells a purge from a first
		// start.
		if (demoMode || purgeDemo) {
			if (purgeDemo) {
				TrackerEvents.logLessonLoaded("mobile:demo_lesson:started:purge", chosenDemoType, TrainerScores.getItemCount(), totalTrainers, sessionLoop);
			} else {
				TrackerEvents.logLessonLoaded("mobile:demo_lesson:started:start", chosenDemoType, TrainerScores.getItemCount(), totalTrainers, sessionLoop);
			}
		}

		start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The same receiver is registered for eject, unmount and shared events on "file" URIs; the
		// single unregisterReceiver in onPause drops all three filters.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		registerReceiver(ExternalStorageRemovedReceiver.getInstance(), filter);

		filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		registerReceiver(ExternalStorageRemovedReceiver.getInstance(), filter);

		filter = new IntentFilter(Intent.ACTION_MEDIA_SHARED);
		filter.addDataScheme("file");
		registerReceiver(ExternalStorageRemovedReceiver.getInstance(), filter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only a regular tutorial keeps resume data, and only while saveOnPause is still set.
		if (saveOnPause && !reviewMode && !demoMode && !purgeErrors) {
			final JSONObject data;
			// Lessons at or before their first trainer have their saved data removed rather than
			// saved.
			if (trainerIndex <= 1) {
				LessonSaveDataStore.removeLesson(CydelixTrainerActivity.this, tutorial.getId());
			} else {
				data = buildProgressJson((TrainerSequence) session);
				LessonSaveDataStore.saveLesson(CydelixTrainerActivity.this, tutorial.getId(), data);
			}
		}

		unregisterReceiver(ExternalStorageRemovedReceiver.getInstance());
	}

	@Override
	protected final void start() {
		trainerCounter = 0;
		// Resets the per-run item counter before asking the session for its first step.
		session.advance();
	}

	@Override
	public final void onItemCompleted() {
		super.onItemCompleted();
		trainerCounter++;
	}

	/**
	 * Holds the keys that onCreate reads back on resume; the page position comes from sumCounts(),
	 * which is also the value given to seek() on resume.
	 */
	private JSONObject buildProgressJson(final TrainerSequence s) {
		new StringBuilder("saving from currentPage: ").append(s.sumCounts());
		JSONObject data = null;
		try {
			data = new JSONObject();
			// Saved progress excludes the items counted since start(); for example, a bar at 30
			// with trainerCounter 4 saves 26.
			data.put("progress", progressBar.getProgress() - trainerCounter);
			data.put("currentPage", s.sumCounts());
			data.put("currentNrOfTrainer", trainerIndex);
			data.put("trainerScores", TrainerScores.toJson());
		} catch (final JSONException e) {
			ErrorReporter.report(e);
		}
		return data;
	}

	@Override
	public void onClick(View v) {

		// A review session logs its own abort event, with items done as correct plus incorrect,
		// for example 6 + 2 = 8, before the common abort logging.
		if (reviewMode) {
			int correctItems = TrainerScores.getCorrectCount();
			int incorrectItems = TrainerScores.getIncorrectCount();

			HashMap<String, EventParam> params = new HashMap<String, EventParam>();
			params.put("session_items_done", new IntParam(correctItems + incorrectItems));
			params.put("session_items_correct", new IntParam(correctItems));

			EventTracker.saveEvent("mobile:vocabulary_review:ended:abort", params);
		}

		logAbort();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		logAbort();
	}

	/**
	 * Also stores the raw extra in chosenDemoType, then returns it capitalized, so "sPEAKING"
	 * becomes "Speaking"; null or one-character values give an empty string.
	 */
	private String getDemoTypeLabel() {
		chosenDemoType = this.getIntent().getStringExtra("com.cydelix.mobile.android.CHOSEN_DEMO_TYPE");

		if (chosenDemoType != null && chosenDemoType.length() > 1) {
			return chosenDemoType.substring(0, 1).toUpperCase() + chosenDemoType.substring(1).toLowerCase();
		}

		return "";
	}

	/**
	 * Demo sessions report purgeIndex as their position; regular tutorials report trainerIndex;
	 * review and purge-review sessions log nothing here.
	 */
	private void logAbort() {
		final int total = TrainerScores.getItemCount();
		final int correct = TrainerScores.getCorrectCount();
		final int done = TrainerScores.getScoredCount();

		if (demoMode || purgeDemo) {
			TrackerEvents.logLessonProgress("mobile:demo_lesson:ended:abort", chosenDemoType, total, done, correct, purgeIndex, totalTrainers, sessionLoop);
		} else if (!reviewMode && !purgeReview) {
			TrackerEvents.logLessonAborted(tutorial.getName(), course.getName(), trainerIndex, totalTrainers, done, correct, total, sessionLoop);
		}
	}

	public final Tutorial getTutorial() {
		return tutorial;
	}

	public final int getTrainerIndex() {
		return trainerIndex;
	}

	public final int getTotalTrainers() {
		return totalTrainers;
	}

	public final boolean isDemo() {
		return demoMode;
	}

	public final boolean isReview() {
		return reviewMode;
	}

	@Override
	public final void show(TrainerView view) {
		// The pre-increment makes the first view 0, the second 1, and so on.
		com.b.a.a_2.d().c.a("LastPageIndex", ++pageIndex);
		trainerFlipper.addView(view);

		// cope with current purging index
		if (purgeErrors) {
			updateTrainerCount(++purgeIndex);
		} else if (!reviewMode) {
			updateTrainerCount(++trainerIndex);
		}

		if (firstPage) {
			showFirstPage();
			firstPage = false;
		} else {
			trainerFlipper.showNext();
		}
		DeviceUtilKt.trackScreenView(trainerFlipper.getCurrentView().getClass().getSimpleName());
	}

	@Override
	public final void finish2() {
		if (tutorial != null) {
			LessonSaveDataStore.removeLesson(CydelixTrainerActivity.this, tutorial.getId());
		}
		saveOnPause = false;

		final int total = TrainerScores.getItemCount();
		final int correct = TrainerScores.getCorrectCount();
		final int done = TrainerScores.getScoredCount();

		if (demoMode || purgeDemo) {
			// The finish event reports totalTrainers as both position and total, since the lesson
			// ran to its end.
			TrackerEvents.logLessonProgress("mobile:demo_lesson:ended:finish", chosenDemoType, total, done, correct, totalTrainers, totalTrainers, sessionLoop);
		} else if (!reviewMode && !purgeReview) {
			TrackerEvents.logLessonFinished(tutorial.getName(), course.getName(), totalTrainers, totalTrainers, done, correct, total, sessionLoop);
			AnalyticsTracker.trackLessonEnded(course.getName(), tutorial.getName(), tutorial.getLessonType());
		}

		// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target on to the end page; the
		// session type becomes "demo" for demo or purge-demo sessions, "review" for review or
		// purge-review sessions, and empty otherwise.
		Intent i = new Intent(this, LessonEndPageActivity.class)
		.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
		.putExtra("com.cydelix.mobile.android.TUTORIAL", tutorial)
		.putExtra("com.cydelix.mobile.android.COURSE", course)
		.putExtra("com.cydelix.mobile.android.SESSION_TYPE", (demoMode || purgeDemo) ? "demo" : ((reviewMode || purgeReview) ? "review" : ""))
		.putExtra("com.cydelix.mobile.android.DEMO_TYPE", demoType)
		.putExtra("com.cydelix.mobile.android.CHOSEN_DEMO_TYPE", chosenDemoType != null ? chosenDemoType.toLowerCase() : "")
		.putExtra("com.cydelix.mobile.android.LOOK_FOR_RUSSIAN_LETTERS", russianLetters)
		.putExtra("com.cydelix.mobile.android.DIFFICULTY", difficulty)
		.putExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON", failedTrainersJson.toString())
		.putExtra("com.cydelix.mobile.android.SESSION_LOOP", sessionLoop);

		startActivity(i);
		finish();
	}

}
