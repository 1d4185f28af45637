/*
 * Shows a free writing task built from the first page group of a page: the group's title becomes
 * the instruction and its items become keyboard items for a text box. The Continue button only
 * reacts while a recording is running, between onRecordingStarted and onRecordingStopped. Pressing
 * it logs the entered text against all expected texts, scores the exercise as one correct answer,
 * and replaces this view's content with a CardTrainer answer view built from the same page.
 */
package com.cydelix.mobile.android.en.trainer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.views.AudioRecordCallback;
import com.cydelix.mobile.android.en.views.StyledTextView;
import com.cydelix.mobile.android.en.views.WritingExerciseTextLayout;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;

public class WritingExerciseTrainer extends TrainerView implements
		 View.OnClickListener, AudioRecordCallback {

	WritingExerciseTextLayout textBox;
	private final List<String> expectedTexts = new ArrayList<String>();
	private TextView continueButton;
	/**
	 * Kept here because the base class's model field is private.
	 */
	private TutorialPage trainerModel2;

	/**
	 * use factory method
	 * 
	 * @param c
	 */
	private WritingExerciseTrainer(CydelixTrainerActivity c, TutorialPage trainerModel) {
		super(c, trainerModel);
		
		this.trainerModel2 = trainerModel;
		
		String pageTitle = trainerModel.getLocalizedText();
		if (pageTitle == null || pageTitle.isEmpty()) {
			setActivityTitle(getResources().getString(R.string.writing_trainer_title));
		}else {
			setActivityTitle(pageTitle);
		}
		
		
		inflate(c, R.layout.writing_exercise, this);

		List<TrainerItemToGroup> childLinks;
		TrainerItem childItem;

		List<TutorialPageGroup> pageGroups = trainerModel.getPageGroups(getContext());
		// first page group
		TutorialPageGroup pageGroup = pageGroups.get(0);
		((StyledTextView) findViewById(R.id.writingexercise_trainer_instruction))
				.setModelText(pageGroup.getLocalizedTitle());

		continueButton = (TextView) findViewById(R.id.writingexercise_continue);
		
		List<TrainerItem> items = new ArrayList<TrainerItem>();
		childLinks = pageGroup.getPages();

		// collect all items and their expected texts
		for (TrainerItemToGroup childLink : childLinks) {

			childItem = childLink.getTrainerItem();
			items.add(childItem);
			// Plain learning texts, which are joined with newlines to form the target text when
			// the attempt is logged.
			expectedTexts.add(childItem.getPlainLearningText());
		}
		
		textBox = (WritingExerciseTextLayout) findViewById(R.id.writingexercise_trainer_text_box);
		// The text box is attached to the overlay container returned by getContainer.
		textBox.attachTo(getContainer());
		textBox.addKeyboardItems(items);
		textBox.setListener(WritingExerciseTrainer.this);

	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Factory
	/* - - - - - - - - - - - - - - - - - - - - */
	public static WritingExerciseTrainer create(CydelixTrainerActivity c, TutorialPage trainerModel) {

		
		
		return new WritingExerciseTrainer(c, trainerModel);
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Lifecycle
	/* - - - - - - - - - - - - - - - - - - - - */
	
	@Override
	protected final void onLayoutRefresh() {
		// NOT USED
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Click Handlers
	/* - - - - - - - - - - - - - - - - - - - - */
	/**
	 * Handle click on Continue
	 */
	@Override
	public void onClick(View v) {

		// No item is passed, so logEvent adds no item properties and no item position.
		logAttempt(null, textBox.getEnteredText(), TextUtils.join("\n", expectedTexts), true);

		// count as correct, without a trainer item id
		TrainerScores.scoreItem(Long.valueOf(-1), 0);
		// The scoreItem call above only raises the correct and scored counts, since -1 has no map
		// entry unless reset registered it.
		activity.onItemCompleted();

		// clear and go 'back'
		removeAllViews();

		// The answer view replaces the children, but this trainer stays attached, so its container
		// and posted tasks remain until it is detached.
		ViewGroup pageActivity = CardTrainer.createForAnswer(activity, trainerModel2, textBox.getEnteredText());
		
		addView(pageActivity);

	}

	@Override
	public final void onRecordingStarted() {

		continueButton.setTextColor(getResources().getColor(
				R.color.cydelix_orange));
		// Until recording starts, clicks on Continue do nothing.
		continueButton.setOnClickListener(this);

	}

	@Override
	public final void onRecordingStopped() {

		continueButton.setTextColor(getResources().getColor(
				R.color.cydelix_grey50));
		continueButton.setOnClickListener(null);
		
	}

	/**
	 * show the text box after a delay once attached
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Goes through the overridden postDelayed, so the reveal is cancelled if the trainer is
		// detached first.
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				textBox.show();
			}
		}, 2000L);
	}

	@Override
	protected final String getTrainerName() {
		return "WritingExercise";
	}
	
}
