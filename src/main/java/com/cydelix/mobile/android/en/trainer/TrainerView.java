/*
 * Base view for the trainer screens, tying each trainer to its hosting CydelixTrainerActivity.
 * Construction resets the activity's shared state (scroll to top, empty overlay container, stopped
 * and muted audio) so a new trainer starts clean, and getContainer later adds an overlay layer on
 * demand that is removed again on detach. post and postDelayed are overridden to remember every
 * task, so detaching cancels pending work. Subclasses supply onLayoutRefresh, which runs after
 * each size change, and getTrainerName. They report analytics through logAttempt and
 * logAudioReplayed, which add tutorial, item, context and trainer position properties before the
 * event is saved.
 */
package com.cydelix.mobile.android.en.trainer;

import android.media.SoundPool;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.b.a.a_2;
import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.IntParam;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.SoundPlayer;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class TrainerView extends RelativeLayout {

	protected CydelixTrainerActivity activity;
	/**
	 * Only used to enrich analytics in logEvent; it stays null when the view is built with the
	 * plain constructor.
	 */
	private TutorialPage trainerModel;
	private ViewGroup container;
	/**
	 * Counts attempts since the last solved one, and only attempts that are actually logged.
	 */
	private int attemptCount = 0;
	/** Tasks posted by this trainer, removed again when it is detached. */
	private final List<Runnable> postedTasks = new ArrayList<Runnable>();

	public TrainerView(CydelixTrainerActivity c) {
		super(c);
		this.activity = c;
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Each trainer starts at the top of the shared scroll view.
		activity.getScrollView().fullScroll(ScrollView.FOCUS_UP);

		// Drops views that a previous trainer left in the overlay, including its container.
		activity.getOverlayContainer().removeAllViews();
		activity.getAudioPlayer();
		SoundPlayer.stop();
		// Clears a listener that a previous trainer may have registered; subclasses set their own
		// afterwards, as the word order trainer does in initViews.
		activity.getAudioPlayer().setCompletionListener(null);
		activity.getAudioPlayer().setMuted(true);

		int padding = getResources().getDimensionPixelOffset(
				R.dimen.trainer_padding);
		setPadding(padding, 0, padding, 0);
	}

	/**
	 * model version
	 * 
	 * @param model
	 */
	public TrainerView(CydelixTrainerActivity c, TutorialPage model) {
		this(c);
		// store model for logging
		trainerModel = model;

	}

	/**
	 * serialized version
	 * 
	 * @param c
	 * @param lesson
	 */
	public TrainerView(CydelixTrainerActivity c, TrainerLesson lesson) {
		// Wraps the serialized lesson in a TutorialPage so that logging works the same way as in
		// the model version.
		this(c, new TutorialPage(lesson));
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Accessor methods
	/* - - - - - - - - - - - - - - - - - - - - */

	protected final SoundPool getSoundPool() {
		return activity.getSoundPool();
	}

	protected final void clearContent() {
		activity.getOverlayContainer().removeAllViews();
		activity.onContentCleared();
	}

	protected final void notifyActivityDone() {
		activity.onTrainerDone();
	}

	protected final void postActivityStart() {
		// post to make sure action happens when views are ready
		this.post(new Runnable() {
			public void run() {
				activity.start();
			}
		});
	}

	protected final String getActivityTitle() {
		return activity.getPageTitle();
	}

	protected final void setActivityTitle(String title) {
		activity.setPageTitle(title);
	}

	protected final ScrollView getScrollView() {
		return activity.getScrollView();
	}

	protected final SoundPlayer getAudioPlayer() {
		return activity.getAudioPlayer();
	}

	protected final ViewGroup getContainer() {

		// Created on first use and added to the activity's overlay container rather than to this
		// view, so it sits outside this trainer's own hierarchy until onDetachedFromWindow removes
		// it.
		if (container == null) {
			container = new RelativeLayout(activity);
			container.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			activity.getOverlayContainer().addView(container);
		}

		return container;
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Lifecycle
	/* - - - - - - - - - - - - - - - - - - - - */

	abstract protected void onLayoutRefresh();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// refresh the layout once the new size is known
		this.post(new Runnable() {
			@Override
			public void run() {
				onLayoutRefresh();

				requestLayout();
			}
		});
	}

	@Override
	public boolean post(Runnable action) {
		// Tasks are recorded but never dropped when they run, so the list grows until detach;
		// tasks posted from inside a running task are recorded too.
		postedTasks.add(action);
		return super.post(action);
	}

	@Override
	public boolean postDelayed(Runnable action, long delayMillis) {
		postedTasks.add(action);
		return super.postDelayed(action, delayMillis);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (container != null) {
			// The container lives in the activity's overlay, so it would outlive this view without
			// explicit removal.
			activity.getOverlayContainer().removeView(container);
		}
		// Pending next-item, scroll and sound tasks must not run for a trainer that is gone.
		for (Runnable task : postedTasks) {
			// removeCallbacks drops a task that is still queued; tasks that have already run are
			// unaffected.
			removeCallbacks(task);
		}
		postedTasks.clear();
		// track previous view class via analytics.
		a_2.d().c.a("PreviousView", this.getClass().getSimpleName());
		// debug message, not output anywhere
		new StringBuilder("detached from window: ").append(this.getClass()
				.getSimpleName());
	}

	@Override
	protected void finalize() throws Throwable {
		// debug message, not output anywhere
		new StringBuilder("i have been collected: ").append(this);
		super.finalize();
	}

	/**
	 * error record to save, overridden by trainers that keep one
	 */
	protected JSONObject getErrorJson() {
		return null;
	}

	protected final void savePurgeErrorJson() {
		// debug message, not output anywhere
		new StringBuilder("savePurgeErrorJson: ").append(getErrorJson()
				.toString());
		activity.saveErrorJson(getErrorJson());
	}

	/**
	 * Reported as trainer_shown, and also as trainer_type when there is no model.
	 */
	abstract protected String getTrainerName();

	protected final void logAudioReplayed(TrainerItem item) {

		HashMap<String, EventParam> properties = new HashMap<String, EventParam>();
		properties.put("user_interaction", new StringParam("audio_replayed"));
		properties.put("vocabulary_name", new StringParam(item.getLearningText()));
		properties.put("vocabulary_translation", new StringParam(
				item.getReferenceText()));

		logEvent("lesson:trainer_item:interacted", item, properties);
	}

	protected final void logAttempt(TrainerItem item, String attemptText,
			String correctText, boolean solved) {

		// attempts are logged without a uuid or when its last hex digit is odd
		boolean isBucketExperiment = true;
		// The uuid places each user in a fixed half by its last character read as hex: a uuid
		// ending in "b" (11, odd) has its attempts logged, one ending in "4" (even) does not.
		String uuidString = UserPreferences.getInstance().getCydelixUuid();

		if (!TextUtils.isEmpty(uuidString)) {

			String uuidLastChar = uuidString.substring(uuidString.length() - 1);
			isBucketExperiment = (Integer.parseInt(uuidLastChar, 16) % 2 != 0);
		}

		if (isBucketExperiment) {

			HashMap<String, EventParam> properties = new HashMap<String, EventParam>();

			properties.put("target_text", new StringParam(correctText));
			properties.put("attempt_text", new StringParam(attemptText));
			properties.put("attempt_result", new StringParam(solved ? "solved"
					: "unsolved"));
			// The pre-increment makes the first logged attempt number 1; resetting after a solved
			// attempt makes the next item start again at 1.
			properties.put("attempt_number", new IntParam(++attemptCount));
			logEvent("lesson:trainer_item:attempted", item, properties);

			if (solved) {
				attemptCount = 0;
			}
		}

	}

	/**
	 * Merges the shared properties into the caller's map and saves the event; keys set here
	 * replace the same keys set by the caller.
	 */
	private void logEvent(String eventName, TrainerItem item,
			HashMap<String, EventParam> properties) {

		Tutorial tutorial = activity.getTutorial();
		if (tutorial != null) {

			properties.put("title", new StringParam(tutorial.getTitle()));
			properties.put("content_uuid",
					new StringParam(tutorial.getUuid()));
			properties.put("lesson_id", new IntParam(tutorial.getId().intValue()));

		}

		if (item != null) {

			properties.put("trainer_item_id", new IntParam(item.getId().intValue()));
			properties.put("vocabulary_name", new StringParam(item.getLearningText()));
			properties.put("vocabulary_translation",
					new StringParam(item.getReferenceText()));

			// Types other than 1, 2 and 3 get no trainer_item_type.
			switch (item.getType()) {

			case 1:
				properties.put("trainer_item_type", new StringParam("word"));
				break;

			case 2:
				properties.put("trainer_item_type", new StringParam("phrase"));
				break;

			case 3:
				properties.put("trainer_item_type", new StringParam("task"));
				break;

			default:
				break;
			}
		}

		StringParam trainerType = new StringParam(getTrainerName());
		properties.put("trainer_shown", trainerType);
		
		// Demo takes precedence over review, and anything else counts as a lesson.
		String context = activity.isDemo() ? "demo" : activity.isReview() ? "review" : "lesson";
		properties.put("lesson_context", new StringParam(context));

		// properties taken from the trainer model
		if (trainerModel != null) {
			
			// A missing or empty prompt mode is logged as Show, the same default the word order
			// trainer applies.
			properties.put("translation_mode", new StringParam(
					TextUtils.isEmpty(trainerModel.getPromptMode()) ? "Show"
							: trainerModel.getPromptMode()));
			
			properties.put("trainer_mode", new StringParam(
					TextUtils.isEmpty(trainerModel.getDisplayModeName()) ? "None"
							: trainerModel.getDisplayModeName()));
			properties.put("trainer_type",
					new StringParam(trainerModel.getTrainerType()));
			properties.put("interaction_mode", new StringParam(
					trainerModel.getExerciseTypeName()));
			properties.put("trainer_position_in_lesson", new IntParam(
					activity.getTrainerIndex()));
			properties.put("number_of_trainers_in_lesson", new IntParam(
					activity.getTotalTrainers()));

			// The position lookup reads page groups, so it only runs for a stored page (id above
			// 0) and when an item is given.
			if (trainerModel.getId() > 0 && item != null) {

				int totalItemCount = 0;
				int itemIndexInTrainer = 0;

				// Counts links across all page groups in order, and the last link matching the
				// item sets its index. Example: groups with 3 and 2 links and the item at the
				// second link of the second group give index 4, logged as position 5 of 5. An item
				// not found is logged as position 1.
				for (TutorialPageGroup pageGroup : trainerModel
						.getPageGroups(activity)) {

					for (TrainerItemToGroup childLink : pageGroup.getPages()) {

						if (item.getId().equals(childLink.getTrainerItemId())) {
							itemIndexInTrainer = totalItemCount;
						}
						totalItemCount += 1;
					}

				}

				// plus 1 to get n rather than 0-n-1
				properties.put("item_position_in_trainer", new IntParam(
						itemIndexInTrainer + 1));
				properties.put("number_of_items_in_trainer",
						new IntParam(totalItemCount));
			}

		} else {
			properties.put("trainer_type", trainerType);
		}

		EventTracker.saveEvent(eventName, properties);
	}

}
