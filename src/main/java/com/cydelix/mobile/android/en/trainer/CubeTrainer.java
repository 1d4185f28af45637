/*
 * Runs a picture-and-phrase exercise that steps through trainer items one at a time. The items
 * come from a single item, from one group of a tutorial page, or from a lesson rebuilt from JSON.
 * Every factory calls a constructor that sets the modes and then calls initialize, which builds
 * the views and shows the first item through showNextItem. The text layout reports back through
 * onScore, onCorrect and onWrong. After a score the class either plays the item's sound, whose
 * completion opens the info popup and whose dismissal calls onReady, or advances at once.
 */
package com.cydelix.mobile.android.en.trainer;

import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.daomodel.DisplayMode;
import com.cydelix.mobile.android.en.daomodel.ExerciseType;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.en.views.ChoiceButtonTextLayout;
import com.cydelix.mobile.android.en.views.ContentReadyListener;
import com.cydelix.mobile.android.en.views.FillinTextLayout;
import com.cydelix.mobile.android.en.views.InfoTextPopup;
import com.cydelix.mobile.android.en.views.ScoreListener;
import com.cydelix.mobile.android.en.views.StyledTextView;
import com.cydelix.mobile.android.en.views.TextLayout;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CubeTrainer extends TrainerView implements MediaPlayer.OnCompletionListener, View.OnClickListener, ScoreListener, ContentReadyListener {
	
	/**
	 * Item now on screen; scores and logged answers refer to it.
	 */
	private TrainerItem currentItem;
	/**
	 * Item given to the single-item constructor; showNextItem shows it once when there is no
	 * iterator, and the trash button deletes it by its id.
	 */
	private TrainerItem item;
	/**
	 * Items still to show; null only in single-item mode, where showNextItem uses item instead.
	 */
	private Iterator<TrainerItem> itemIterator;
	
	private boolean singleItem = false;
	/**
	 * True until the first showNextItem call in single-item mode, which lets the item be shown
	 * without an iterator.
	 */
	private boolean initialPage = false;
	/**
	 * Stays true until the first onLayoutRefresh, which does the first scroll.
	 */
	private boolean started = true;
	private boolean fromIterator = false;
	
	private MyImageView bubbleImage;
	
	TextLayout textLayout;
	private StyledTextView referenceText;
	private ImageView refButton;

	private InfoTextPopup infoPopup;
	private View infoButton;
	private ExerciseType trainerType;
	/**
	 * SHOW writes the reference text under the item, ICON keeps it behind refButton, and any other
	 * mode shows none.
	 */
	private DisplayMode displayMode;
	/**
	 * Created on the first positive score outside single-item mode; while null, getErrorJson
	 * returns an empty object and nothing is saved at the end.
	 */
	private TrainerLesson sessionLog;
	private long pageId;
	private View trashButton;
	ScrollView scrollView;
	/**
	 * Holds the current item's sound id; a value above zero makes onScore play that sound before
	 * moving on.
	 */
	int repeatCount;
	RelativeLayout cubeLayout;

	/**
	 * Single-item form used by createFillin: the trash button is shown, and once this item is done
	 * showNextItem ends the activity through postActivityStart.
	 */
	private CubeTrainer(CydelixTrainerActivity act, TrainerItem item, DisplayMode displayMode, ExerciseType trainerType) {
		super(act);

		this.item = item;
		singleItem = true;
		initialPage = true;
		this.displayMode = displayMode;
		this.trainerType = trainerType;
		
		initialize(null, null);
	}

	/**
	 * Tutorial-page form: initialize turns the given page group into the item iterator.
	 */
	private CubeTrainer(CydelixTrainerActivity act, TutorialPage page, String activityTitle,
			TutorialPageGroup pageGroup, DisplayMode displayMode, ExerciseType trainerType) {
		super(act, page);
		
		this.displayMode = displayMode;
		this.trainerType = trainerType;
		initialize(pageGroup, activityTitle);
	}

	/**
	 * Lesson form: items come from the given iterator, so no page group is passed on.
	 */
	private CubeTrainer(CydelixTrainerActivity act, TrainerLesson lesson, String activityTitle,
			Iterator<TrainerItem> iterator, DisplayMode displayMode, ExerciseType trainerType) {
		super(act, lesson);
		
		fromIterator = true;
		this.itemIterator = iterator;
		this.displayMode = displayMode;
		this.trainerType = trainerType;
		initialize(null, activityTitle);
	}
	
	/**
	 * Uses the page's own modes and its first page group; List.get throws if the page has no
	 * groups.
	 */
	public static CubeTrainer createFromLesson(CydelixTrainerActivity act, TutorialPage page) {
		ExerciseType trainerType = page.getExerciseType();
		DisplayMode displayMode = page.getDisplayMode();
		String activityTitle = page.getLocalizedText();
		
		List<TutorialPageGroup> pageGroups = page.getPageGroups(act);
		TutorialPageGroup pageGroup = pageGroups.get(0);
		
		return new CubeTrainer(act, page, activityTitle, pageGroup, displayMode, trainerType);
	}
	
	/**
	 * Same as createFromLesson, but forces puzzle-helper fill-in mode with the reference text
	 * shown.
	 */
	public static CubeTrainer createPuzzleHelper(CydelixTrainerActivity act, TutorialPage page) {
		ExerciseType trainerType = ExerciseType.PUZZLEHELPER;
		DisplayMode displayMode = DisplayMode.SHOW;
		String activityTitle = page.getLocalizedText();
		
		List<TutorialPageGroup> pageGroups = page.getPageGroups(act);
		TutorialPageGroup pageGroup = pageGroups.get(0);
		
		return new CubeTrainer(act, page, activityTitle, pageGroup, displayMode, trainerType);
	}

	/**
	 * The null title makes initialize choose the fill-in default title; pageGroupIndex must lie
	 * within the page's groups.
	 */
	public static CubeTrainer createPuzzleHelperAt(CydelixTrainerActivity act, TutorialPage page, int pageGroupIndex) {
		ExerciseType trainerType = ExerciseType.PUZZLEHELPER;
		DisplayMode displayMode = DisplayMode.SHOW;
		String activityTitle = null;
		
		List<TutorialPageGroup> pageGroups = page.getPageGroups(act);
		TutorialPageGroup pageGroup = pageGroups.get(pageGroupIndex);		
		
		return new CubeTrainer(act, page, activityTitle, pageGroup, displayMode, trainerType);
	}

	public static CubeTrainer createFillin(CydelixTrainerActivity act, TrainerItem item) {
		ExerciseType trainerType = ExerciseType.FILLIN;
		DisplayMode displayMode = DisplayMode.SHOW;
		
		return new CubeTrainer(act, item, displayMode, trainerType);
	}	

	public static CubeTrainer createFromJson(CydelixTrainerActivity act, JSONObject json) {
		TrainerLesson sessionLog = new TrainerLesson(json);
		
		List<TrainerItem> itemList = new ArrayList<TrainerItem>();
		
		for(int i = 0; i < sessionLog.getItems().length(); i++) {
			TrainerItem item = sessionLog.getItem(i);
			if(item != null) {
				itemList.add(item);
			}
		}

		Iterator<TrainerItem> iterator = itemList.iterator();
		String activityTitle = sessionLog.getTitle();
		
		ExerciseType trainerType;
		DisplayMode displayMode;

		// Both modes fall back together. For example, a valid "FILLIN" with an unknown translation
		// mode still ends as NONE and NONE, because the catch resets both.
		try {
			trainerType = ExerciseType.valueOf(sessionLog.getInteractionMode());
			displayMode = DisplayMode.valueOf(sessionLog.getTranslationMode());
		} catch(IllegalArgumentException e) {
			ErrorReporter.report(e);
			trainerType = ExerciseType.NONE;
			displayMode = DisplayMode.NONE;
		}

		return new CubeTrainer(act, sessionLog, activityTitle, iterator, displayMode, trainerType);
	}

	/**
	 * Must run after the mode fields are set, since the title, the text layout and the reference
	 * views depend on them.
	 */
	private void initialize(TutorialPageGroup pageGroup, String activityTitle) {
		cubeLayout = (RelativeLayout) inflate(activity, R.layout.cube_trainer, null);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		cubeLayout.setLayoutParams(lp);
		
		addView(cubeLayout);
		
		// Example: createPuzzleHelperAt passes null, and since PUZZLEHELPER is not CHOICEBUTTONS,
		// the fill-in default title is used.
		if(activityTitle == null || activityTitle.length() == 0) {
			if(trainerType == ExerciseType.CHOICEBUTTONS) {
				activityTitle = getResources().getString(R.string.trainer_page_title_default_cube_choice_buttons);
			} else {
				activityTitle = getResources().getString(R.string.trainer_page_title_default_cube_fillin);
			}
		}
		
		setActivityTitle(activityTitle);
		
		// CHOICEBUTTONS takes the choice layout; every other type types into the fill-in layout.
		if(trainerType != ExerciseType.CHOICEBUTTONS) {
			textLayout = (FillinTextLayout)cubeLayout.findViewById(R.id.cube_trainer_fillinText);
			((FillinTextLayout)textLayout).setPuzzleHelper(trainerType == ExerciseType.PUZZLEHELPER);
		} else {
			textLayout = (ChoiceButtonTextLayout)cubeLayout.findViewById(R.id.cube_trainer_choiceText);
		}
		
		textLayout.attachTo(getContainer());
		textLayout.setVisibility(View.VISIBLE);
		textLayout.setListener(this);
		
		// This local finds the info button only to tint it grey; the bubbleImage field is filled
		// further down from another view.
		ImageView bubbleImage = (ImageView) cubeLayout.findViewById(R.id.cube_trainer_infoButton);
		bubbleImage.setColorFilter(getResources().getColor(R.color.cydelix_grey50));

		// Only the view for the chosen display mode is looked up; the other stays null, and
		// showNextItem never touches it.
		if(displayMode == DisplayMode.ICON) {
			refButton = (ImageView) cubeLayout.findViewById(R.id.cube_trainer_refButton);
			refButton.setColorFilter(getResources().getColor(R.color.cydelix_grey50));
			refButton.setOnClickListener(this);
			refButton.setVisibility(View.VISIBLE);
		} else if(displayMode == DisplayMode.SHOW) {
			referenceText = (StyledTextView) cubeLayout.findViewById(R.id.cube_trainer_refText);
			referenceText.setVisibility(View.VISIBLE);
		}
		
		this.bubbleImage = (MyImageView) cubeLayout.findViewById(R.id.image_bubble_image);
		getAudioPlayer().setCompletionListener(this);

		// The group's items are copied into a list so that page items are consumed the same way as
		// lesson items.
		if(pageGroup != null) {
			List<TrainerItem> items = new ArrayList<TrainerItem>();
			for(TrainerItemToGroup tiToGroup: pageGroup.getPages()) {
				items.add(tiToGroup.getTrainerItem());
			}
			this.itemIterator = items.iterator();
		}

		infoPopup = (InfoTextPopup) activity.findViewById(R.id.trainer_overlay);
		scrollView = getScrollView();
		
		if(singleItem) {
			trashButton = cubeLayout.findViewById(R.id.trashButton);
			trashButton.setOnClickListener(this);
			trashButton.setVisibility(View.VISIBLE);
		}
		
		showNextItem();
	}
	
	@Override
	protected final void onLayoutRefresh() {
		if(started) {
			started = false;
			scrollToBottom();
		}
	}
	
	/**
	 * Shows the next item or, when there is none, ends the exercise. A single item is shown once
	 * through initialPage, and the next call finishes; an iterator gives up one item per call.
	 */
	final void showNextItem() {
		if(initialPage || (itemIterator != null && itemIterator.hasNext())) {
			initialPage = false;
			
			if(itemIterator == null) {
				currentItem = item;
			} else {
				currentItem = itemIterator.next();
			}			
			
			pageId = currentItem.getId();
			
			bubbleImage.setLocalImageId(currentItem.getImageId());
			// With an empty learning text the text layout is left untouched.
			if(currentItem.getLearningText().length() > 0) {
				textLayout.bindPhrase(new MarkedText(currentItem.getLearningText()));
			}
			
			// The reference text becomes the ref button's tag, which onClick reads for the popup,
			// or goes into the visible reference view.
			if(displayMode == DisplayMode.ICON) {
				refButton.setTag(new MarkedText(currentItem.getReferenceText()).getDisplayText());
			} else if(displayMode == DisplayMode.SHOW) {
				referenceText.setModelText(new MarkedText(currentItem.getReferenceText()).getDisplayText());
			}
			
			// The previous item's info button is hidden and dropped, so onCompletion only opens
			// info for an item that has some.
			if(infoButton != null) {
				infoButton.setVisibility(View.GONE);
				infoButton = null;
			}
			
			// The button is only prepared here; it becomes visible in onCompletion, after the
			// item's sound ends.
			if(currentItem.getInfoText() != null && currentItem.getInfoText().length() > 0) {
				infoButton = cubeLayout.findViewById(R.id.cube_trainer_infoButton);
				infoButton.setTag(currentItem.getInfoText());
				infoButton.setOnClickListener(this);
			}
			
			repeatCount = currentItem.getSoundId();

			// The first page or single item waits for onLayoutRefresh to scroll; later items and
			// every JSON lesson item scroll here.
			if(!started || fromIterator) {
				scrollToBottom();
			}
		} else {
			// Out of items: a single item finishes the activity, while pages and lessons clear the
			// content; an existing sessionLog is then saved.
			if(singleItem) {
				postActivityStart();
			} else {
				clearContent();
			}
			
			if(sessionLog != null) {
				savePurgeErrorJson();
			}
		}
	}

	/**
	 * Stores the score for pageId, then after 500 ms either plays the item's sound, whose
	 * completion continues the flow, or shows the next item.
	 */
	@Override
	public final void onScore(int stars) {
		TrainerScores.scoreItem(pageId, stars);
		activity.onItemCompleted();
		// Example: three stars in fill-in mode on a lesson skip the flash and add the item to
		// sessionLog, while zero stars, or any score with choice buttons, play the correct sound
		// and flash green.
		if(stars == 0 || trainerType == ExerciseType.CHOICEBUTTONS) {
			this.getSoundPool().load(activity, R.raw.cydelix_correct, 1);
			flashBubble(getResources().getColor(R.color.cydelix_green));
		} else if(stars > 0 && !singleItem){
			if(sessionLog == null) {
				sessionLog = new TrainerLesson("cube", getActivityTitle(), trainerType.toString(), displayMode.toString());
			}
			sessionLog.addItem(currentItem, true, 0);
		}
		
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if(repeatCount > 0) {
					getAudioPlayer().playSound(repeatCount);
				} else {
					showNextItem();
				}
			}
		}, 500);
		
		// Once scored, the single item can no longer be trashed.
		if(trashButton != null) {
			trashButton.setClickable(false);
		}
	}

	@Override
	public final void onCorrect(String problem, String input) {
		recordAnswer(problem, input, true);
	}

	@Override
	public final void onWrong(String problem, String input) {
		this.getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
		
		if(trainerType != ExerciseType.CHOICEBUTTONS)
			flashBubble(getResources().getColor(R.color.cydelix_red));
		
		recordAnswer(problem, input, false);
	}

	/**
	 * Dismissal listener of the info popup, set in onCompletion; waits 1.5 s before the next item.
	 */
	@Override
	public final void onReady() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showNextItem();
			}
		}, 1500);
	}

	/**
	 * Trash deletes the single item, counts it as completed and lets showNextItem finish. Any
	 * other view shows its tag text in the popup, with audio for every view except the info
	 * button.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.trashButton:
			TrainerItemDatabase.getInstance().markDeleted(item.getId().intValue());
			activity.onItemCompleted();
			showNextItem();
			break;
		default:
			boolean audio = (v.getId() != R.id.cube_trainer_infoButton);
			infoPopup.showTextWithIcon((String)v.getTag(), audio);
		}
		
	}
	
	/**
	 * Receives a resolved colour value; multiplies it over the bubble background and clears it
	 * after one second.
	 */
	private void flashBubble(final int resourceId) {
		cubeLayout.findViewById(R.id.image_bubble_shake).getBackground().setColorFilter(resourceId, PorterDuff.Mode.MULTIPLY);
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				cubeLayout.findViewById(R.id.image_bubble_shake).getBackground().clearColorFilter();
			}
		}, 1000);		
	}

	/**
	 * Waits 2 s, shows the text layout, then posts the scroll to the bottom 20 ms later,
	 * separately from the show call.
	 */
	private void scrollToBottom() {
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(textLayout != null) {
					textLayout.show();
				}
				
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				}, 20);
			}
		}, 2000);
	}

	/**
	 * If the item has info text, closes the open popup by a click with no dismiss listener so
	 * onReady does not fire, restores the listener, then shows and clicks the info button; that
	 * popup's dismissal later calls onReady.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if(infoButton != null) {
			infoPopup.setDismissListener(null);
			infoPopup.performClick();
			infoPopup.setDismissListener(this);
			
			infoButton.setVisibility(View.VISIBLE);
			infoButton.performClick();
		} else {
			showNextItem();
		}
		
	}
	
	@Override
	protected final JSONObject getErrorJson() {
		return (sessionLog == null ? new JSONObject() : sessionLog.toJson());
	}

	@Override
	protected final String getTrainerName() {
		return "Cube";
	}
	
	/**
	 * Uses the constructor's item while a single-item page is not yet shown, otherwise
	 * currentItem.
	 */
	private void recordAnswer(String problem, String input, boolean correct) {
		TrainerItem ti = this.currentItem;
		
		if(singleItem && initialPage) {
			ti = item;
		}

		logAttempt(ti, problem, input, correct);
	}

}
