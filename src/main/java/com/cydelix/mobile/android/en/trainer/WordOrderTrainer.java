/*
 * Runs a word order exercise over a sequence of trainer items, showing one at a time. Each item
 * shows its image and its learning text in a TextLayout, and its reference text is shown, hidden
 * behind a button or left out depending on the display mode. The TextLayout reports attempts
 * through onCorrect and onWrong and the result through onScore, which records it in TrainerScores,
 * adds items with mistakes to an error record, and then plays the item's sound. When the sound
 * completes, the trainer either opens the item's info text or moves to the next item, and onReady
 * also moves on after a pause. When the items run out, the trainer restarts the activity in single
 * item mode or clears its content otherwise, and it saves the error record if one exists.
 */
package com.cydelix.mobile.android.en.trainer;

import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.daomodel.DisplayMode;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.en.views.ContentReadyListener;
import com.cydelix.mobile.android.en.views.InfoTextPopup;
import com.cydelix.mobile.android.en.views.ScoreListener;
import com.cydelix.mobile.android.en.views.StyledTextView;
import com.cydelix.mobile.android.en.views.TextLayout;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * shows a word order exercise for each trainer item
 */
public class WordOrderTrainer extends TrainerView implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, ScoreListener, ContentReadyListener {

	private StyledTextView refText;
	TextLayout learnTextLayout;
	private InfoTextPopup infoPopup;
	private View translationButton;
	private View infoButton;
	private View trashButton;

	/**
	 * The item being shown, set by showNextItem; the scoring and sound callbacks act on whichever
	 * item is current when they run.
	 */
	TrainerItem currentItem;

	private DisplayMode displayMode;
	/**
	 * Consumed once, so items cannot be revisited.
	 */
	private Iterator<TrainerItem> itemIterator;
	// learning centre mode, just present the single word and offer delete
	private boolean singleItemMode = false;
	private TrainerItem singleItem;
	/**
	 * True until the first onLayoutRefresh; it decides whether showNextItem starts the scroll
	 * itself.
	 */
	private boolean firstRun = true;
	/**
	 * Created on the first item with mistakes; it stays null for a run without mistakes.
	 */
	private TrainerLesson errorRecord;

	/* - - - - - - - - - - - - - - - - - - - - */
	// Factory
	/* - - - - - - - - - - - - - - - - - - - - */
	/**
	 * "learning centre" mode
	 * 
	 * @param c
	 * @param item
	 * @param mode
	 */
	private WordOrderTrainer(CydelixTrainerActivity c, TrainerItem item,
			DisplayMode mode) {
		super(c);
		this.displayMode = mode;
		this.singleItem = item;
		this.singleItemMode = true;

		List<TrainerItem> trainerItems = new ArrayList<TrainerItem>();
		trainerItems.add(item);
		// A one-item iterator lets the single item go through the same showNextItem path as a full
		// page.
		itemIterator = trainerItems.iterator();

		initViews(null);
	}

	/**
	 * manifest page version
	 */
	private WordOrderTrainer(CydelixTrainerActivity c, TutorialPage model, String pageTitle,
			Iterator<TrainerItem> items, DisplayMode mode) {

		super(c, model);
		this.displayMode = mode;
		this.itemIterator = items;

		initViews(pageTitle);
	}

	private WordOrderTrainer(CydelixTrainerActivity c, TrainerLesson errorRecord,
			String pageTitle, Iterator<TrainerItem> items, DisplayMode mode) {

		super(c, errorRecord);
		this.displayMode = mode;
		this.itemIterator = items;

		initViews(pageTitle);
	}

	/**
	 * create instance for manifest page
	 * 
	 */
	public static WordOrderTrainer createFromModel(CydelixTrainerActivity c, TutorialPage model) {

		DisplayMode promptMode;
		TrainerItem item;

		if (model.getPromptMode() == null) {
			// assume show
			promptMode = DisplayMode.SHOW;
		}else {
			try {
				// Uppercased with Locale.ROOT so that a name such as "icon" maps to ICON whatever
				// the device locale; an unknown name falls back to SHOW, just like a missing one.
				promptMode = DisplayMode.valueOf(model.getPromptMode().toUpperCase(Locale.ROOT));
			} catch (IllegalArgumentException e) {
				promptMode = DisplayMode.SHOW;
			}
		}

		List<TrainerItem> items = new ArrayList<TrainerItem>();

		List<TutorialPageGroup> pageGroups = model.getPageGroups(c);
		// Only the first page group is read, and its links give the items in order.
		for (TrainerItemToGroup childLink : pageGroups.get(0).getPages()) {

			item = childLink.getTrainerItem();

			items.add(item);
		}

		Iterator<TrainerItem> iterator = items.iterator();

		return new WordOrderTrainer(c, model, model.getLocalizedText(),
				iterator, promptMode);
	}

	/**
	 * create instance for learning centre
	 * 
	 * @param item
	 */
	public static WordOrderTrainer createFromItem(CydelixTrainerActivity c,
			TrainerItem item) {
		return new WordOrderTrainer(c, item, DisplayMode.SHOW);
	}

	public static WordOrderTrainer createFromJson(CydelixTrainerActivity c,
			JSONObject serializedErrorRecord) {

		TrainerLesson errorRecord = new TrainerLesson(serializedErrorRecord);

		// The stored mode name is used as it is; valueOf throws IllegalArgumentException for a
		// name that is not a DisplayMode constant.
		DisplayMode displayMode = DisplayMode.valueOf(errorRecord
				.getTranslationMode());
		List<TrainerItem> items = new ArrayList<TrainerItem>();

		for (int i = 0; i < errorRecord.getItems().length(); i++) {

			items.add(errorRecord.getItem(i));
		}

		Iterator<TrainerItem> iterator = items.iterator();

		return new WordOrderTrainer(c, errorRecord, errorRecord.getTitle(),
				iterator, displayMode);
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Init
	/* - - - - - - - - - - - - - - - - - - - - */
	private void initViews(String pageTitle) {
		View base = inflate(activity, R.layout.wordorder_trainer, null);
		base.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		addView(base);

		// title
		if (pageTitle != null && !pageTitle.isEmpty()) {
			setActivityTitle(pageTitle);
		}else {
			setActivityTitle(getResources().getString(R.string.trainer_page_title_default_word_order));
		}

		learnTextLayout = (TextLayout) findViewById(R.id.wordorder_trainer_learnText);
		// The learn text layout is attached to the overlay container returned by getContainer.
		learnTextLayout.attachTo(getContainer());
		learnTextLayout.setListener(this);
		refText = (StyledTextView) findViewById(R.id.wordorder_trainer_refText);
		// Makes this trainer hear sound completion, which the base constructor cleared.
		getAudioPlayer().setCompletionListener(WordOrderTrainer.this);

		infoPopup = (InfoTextPopup) activity.findViewById(R.id.trainer_overlay);
		translationButton = findViewById(R.id.wordorder_trainer_translationButton);
		translationButton.setOnClickListener(this);

		infoButton = findViewById(R.id.wordorder_trainer_infoButton);
		((ImageView)infoButton).setColorFilter(getResources().getColor(R.color.cydelix_grey50));

		if (this.singleItemMode) {

			trashButton = findViewById(R.id.trashButton);
			trashButton.setOnClickListener(this);
			trashButton.setVisibility(VISIBLE);

		}
		// Shows the first item right away; its delayed scroll waits for onLayoutRefresh.
		showNextItem();
	}

	@Override
	protected final void onLayoutRefresh() {

		// start the delayed scroll on the first layout
		if (firstRun) {

			firstRun = false;
			// By the first layout the views have their size, so the scroll reaches the new
			// content; scrolls for later items start from showNextItem.
			startDelayedScroll();
		}
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Controller Methods
	/* - - - - - - - - - - - - - - - - - - - - */

	final void showNextItem() {

		String refString = null;
		MarkedText mkrdText = null;

		if (itemIterator.hasNext()) {

			currentItem = itemIterator.next();
			MyImageView iv = ((MyImageView)findViewById(R.id.image_bubble_image));
			// The image bubble is reused from item to item, so each item replaces the image.
			iv.setLocalImageId(currentItem.getImageId().intValue());

			learnTextLayout.bindPhrase(new MarkedText(currentItem
					.getLearningText()));

			// view is reused, set/unset button appropriately. Tag holds text.
			if (currentItem.getInfoText()  == null || currentItem.getInfoText().length() <= 0) {
				// no info
				infoButton.setVisibility(GONE);

			}else {
				// with info
				// invisible until the sound has been played
				infoButton.setVisibility(View.INVISIBLE);

				// The tag carries the text that onClick passes to the info popup.
				infoButton.setTag(currentItem.getInfoText());
				infoButton.setOnClickListener(WordOrderTrainer.this);
			}

			mkrdText = new MarkedText(currentItem.getReferenceText());

			refString = mkrdText.getDisplayText();

			refText.setModelText(refString);
			// SHOW displays the reference text, ICON hides it behind the translation button that
			// reveals it on click, and HIDE shows neither; any other mode leaves both visibilities
			// as they were.
			if (displayMode == DisplayMode.SHOW) {
				refText.setVisibility(View.VISIBLE);
				translationButton.setVisibility(View.GONE);
			} else if (displayMode == DisplayMode.ICON) {
				translationButton.setVisibility(View.VISIBLE);
				refText.setVisibility(View.GONE);
			} else if (displayMode == DisplayMode.HIDE) {
				refText.setVisibility(View.GONE);
				translationButton.setVisibility(View.GONE);
			}

			if (!firstRun) {
				startDelayedScroll();
			}

		} else {
			// finished
			if (singleItemMode) {
				// A single learning centre item hands control back by restarting the activity once
				// the views are ready, while a page clears its content instead.
				postActivityStart();
			}else {
				clearContent();
			}

			if (errorRecord != null) {

				// Only reached once some item has had mistakes, since errorRecord is only set in
				// onScore.
				savePurgeErrorJson();
			}

		}
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Lifecycle
	/* - - - - - - - - - - - - - - - - - - - - */

	/**
	 * Handle ScoreListener
	 */
	@Override
	public final void onScore(int mistakes) {
		// log result
		TrainerScores.scoreItem(currentItem.getId(), mistakes);

		// The score is recorded before the activity learns that the item is completed.
		activity.onItemCompleted();

		if (mistakes == 0) {

			// play sound
			getSoundPool().load(activity, R.raw.cydelix_correct, 1);

			View bg = this.findViewById(R.id.image_bubble_shake);

			bg.getBackground().setColorFilter(getResources()
					.getColor(R.color.cydelix_green),
					PorterDuff.Mode.MULTIPLY);

			// clear the green tint again
			postDelayed(new Runnable() {

				@Override
				public void run() {

					findViewById(R.id.image_bubble_shake).getBackground()
							.clearColorFilter();
				}
			}, 1000L);

		}else {

			// add to error record
			if (errorRecord == null) {
				// The record holds the current activity title and the display mode name, alongside
				// the items added below.
				errorRecord = new TrainerLesson("wordorder", getActivityTitle(), null, displayMode.toString());
			}

			// Each onScore call with mistakes adds the current item to the record.
			errorRecord.addItem(currentItem, true, 0);
		}

			//  play sound after brief pause
		postDelayed(new Runnable() {
			@Override
			public void run() {

				// With a sound, moving on waits for onCompletion; without one, the next item
				// follows after the 500 ms pause.
				if (currentItem.getSoundId().intValue() > 0) {
					getAudioPlayer().playSound(currentItem.getSoundId().intValue());
				}
				else {
					showNextItem();
				}
				
			}
		}, 500L);

		// disable the delete button once the item is scored
		if (trashButton != null) {
			// Once an item is scored, it can no longer be deleted from the learning centre.
			trashButton.setClickable(false);
		}

	}

	/**
	 * Handle TextLayout listener
	 */
	@Override
	public final void onCorrect(String text, String expected) {
		logAttempt(currentItem, text, expected, true);
	}

	/**
	 * Handle TextLayout listener
	 */
	@Override
	public final void onWrong(String text, String expected) {
		logAttempt(currentItem, text, expected, false);
		// play sound
		getSoundPool().load(activity, R.raw.cydelix_wrong, 1);

	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// ContentReadyListener
	/* - - - - - - - - - - - - - - - - - - - - */
	/**
	 * Handle ContentReadyListener
	 */
	@Override
	public final void onReady() {

		// wait, then go to the next item
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 3.5 seconds after onReady.
				showNextItem();
			}
		}, 3500L);
	}
	
	/* - - - - - - - - - - - - - - - - - - - - */
	// User Interaction Callbacks
	/* - - - - - - - - - - - - - - - - - - - - */
	/**
	 * Handle clicks on the trash, translation and info buttons
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.trashButton:
			// delete Item, single item trainer
			TrainerItemDatabase.getInstance().markDeleted(singleItem.getId().intValue());
			activity.onItemCompleted();
			// The one-item iterator is empty by now, so this takes the finished path and restarts
			// the activity.
			showNextItem();
			break;
			
		case R.id.wordorder_trainer_translationButton:

			v.setVisibility(View.GONE);
			refText.setVisibility(View.VISIBLE);

			break;

		case R.id.wordorder_trainer_infoButton:
			// show info popup
			infoPopup.showText((String) v.getTag());
			break;

		}
	}

	private void startDelayedScroll() {
		// Waits 2 seconds before revealing the learn text, then 20 ms more so the new content is
		// laid out before scrolling to the bottom.
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (learnTextLayout != null) {
					learnTextLayout.show();
				}
				postDelayed(new Runnable() {

					@Override
					public void run() {
						getScrollView()
								.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 20L);

			}
		}, 2000L);
	}

	/* Handle onCompletion Listener */
	@Override
	public void onCompletion(MediaPlayer player) {

		// show info if required
		if (infoButton.getVisibility() == View.INVISIBLE) {
			// The button is INVISIBLE only when the item has info text that is not yet shown, so
			// the info opens once per item, after its sound. The popup gets this trainer as its
			// dismiss listener, and showNextItem is not called in this branch.
			infoPopup.setDismissListener(WordOrderTrainer.this);
			infoButton.setVisibility(View.VISIBLE);
			infoButton.performClick();
		} else {
			showNextItem();
		}

	}

	@Override
	protected final JSONObject getErrorJson() {
		if (errorRecord == null) {
			// An empty object when no item has had mistakes.
			return new JSONObject();
		}
		return errorRecord.toJson();
	}
	
	@Override
	protected final String getTrainerName() {
		return "WordOrder";
	}
}
