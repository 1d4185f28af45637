package com.cydelix.mobile.android.en.trainer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.en.views.FillinTextLayout;
import com.cydelix.mobile.android.en.views.ScoreListener;
import com.cydelix.mobile.android.en.views.StyledTextView;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Dictation: each trainer item's sound is played, then its learning text is shown as a line whose
 * marked parts are gaps to type what was heard. The typed-answer trainers (text dictation, card,
 * playback, single phrase translation, sentence gap) run the same item flow; the trainer type
 * decides what is played, shown and kept.
 */
public class DictateTrainer extends TrainerView implements MediaPlayer.OnCompletionListener,
		View.OnClickListener, ScoreListener {

	private static final int LISTENING = 0;
	private static final int ANSWERING = 1;
	private static final int ANSWERED = 2;
	private static final int DONE = 3;

	private final String trainerType;
	private final Iterator<TrainerItem> itemIterator;
	private final ViewGroup lines;
	private final StyledTextView referenceText;
	private final MyImageView image;
	private TrainerItem currentItem;
	private FillinTextLayout currentLine;
	private int state;
	private TrainerLesson errorRecord;

	DictateTrainer(CydelixTrainerActivity c, TutorialPage page, String title, int defaultTitle,
			String trainerType, List<TrainerItem> items) {
		super(c, page);
		this.trainerType = trainerType;
		this.itemIterator = items.iterator();

		setActivityTitle(title == null || title.isEmpty() ? getResources().getString(defaultTitle) : title);
		inflate(c, R.layout.dictate_trainer, this);

		lines = (ViewGroup) findViewById(R.id.dictate_trainer_lines);
		referenceText = (StyledTextView) findViewById(R.id.dictate_trainer_refText);
		image = (MyImageView) findViewById(R.id.image_bubble_image);
		if (trainerType.equals("dictate") || trainerType.equals("sentencegap")) {
			findViewById(R.id.image_bubble_shake).setVisibility(VISIBLE);
		}
		if (isListening()) {
			View replayButton = findViewById(R.id.dictate_trainer_replay);
			replayButton.setVisibility(VISIBLE);
			replayButton.setOnClickListener(this);
		}
		// Each sound's end either opens the line (after listening) or moves on (after the answer).
		getAudioPlayer().setCompletionListener(this);

		showNextItem();
	}

	public static DictateTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new DictateTrainer(c, page, page.getLocalizedText(), R.string.trainer_page_title_default_dictate,
				"dictate", firstGroupItems(c, page));
	}

	public static DictateTrainer createFromJson(CydelixTrainerActivity c, JSONObject json) {
		TrainerLesson lesson = new TrainerLesson(json);
		return new DictateTrainer(c, new TutorialPage(lesson), lesson.getTitle(),
				R.string.trainer_page_title_default_dictate, "dictate", itemsOf(lesson));
	}

	/**
	 * The items of the page's first page group, as the other page trainers read them.
	 */
	static List<TrainerItem> firstGroupItems(Context c, TutorialPage page) {
		List<TrainerItem> items = new ArrayList<TrainerItem>();
		for (TrainerItemToGroup childLink : page.getPageGroups(c).get(0).getPages()) {
			items.add(childLink.getTrainerItem());
		}
		return items;
	}

	static List<TrainerItem> itemsOf(TrainerLesson lesson) {
		List<TrainerItem> items = new ArrayList<TrainerItem>();
		for (int i = 0; i < lesson.getItems().length(); i++) {
			TrainerItem item = lesson.getItem(i);
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Modes by trainer type
	/* - - - - - - - - - - - - - - - - - - - - */

	/** The sound comes first, and the line opens when it has played. */
	private boolean isListening() {
		return trainerType.equals("dictate") || trainerType.equals("textdictate") || trainerType.equals("playback");
	}

	/** Earlier lines stay, so the items build up one text. */
	private boolean keepsLines() {
		return trainerType.equals("textdictate") || trainerType.equals("card") || trainerType.equals("playback");
	}

	private String learningTextOf(TrainerItem item) {
		return trainerType.equals("sentencegap") ? item.getLearningPhrase() : item.getLearningText();
	}

	private String referenceTextOf(TrainerItem item) {
		return trainerType.equals("sentencegap") ? item.getReferencePhrase() : item.getReferenceText();
	}

	/**
	 * Items are scored as CountPagesAndItems counts them: those with marked parts in either text.
	 */
	private boolean isScored(TrainerItem item) {
		return hasMarks(learningTextOf(item)) || hasMarks(referenceTextOf(item));
	}

	static boolean hasMarks(String text) {
		return text != null && text.length() > 0 && !new MarkedText(text).isSinglePart();
	}

	/* - - - - - - - - - - - - - - - - - - - - */
	// Controller
	/* - - - - - - - - - - - - - - - - - - - - */

	final void showNextItem() {
		if (!itemIterator.hasNext()) {
			clearContent();
			if (errorRecord != null) {
				savePurgeErrorJson();
			}
			return;
		}
		currentItem = itemIterator.next();
		if (!keepsLines()) {
			lines.removeAllViews();
		}

		MarkedText learningText = new MarkedText(learningTextOf(currentItem));
		currentLine = new FillinTextLayout(activity);
		currentLine.attachTo(getContainer());
		currentLine.setListener(this);
		// Playback only shows the text, so its line has no gaps and is scored as soon as it opens.
		currentLine.bindPhrase(trainerType.equals("playback") ? new MarkedText(learningText.getDisplayText())
				: learningText);
		currentLine.setVisibility(INVISIBLE);
		lines.addView(currentLine);

		// Dictations hide the translation; the other types show it, below each line where lines stay.
		String reference = new MarkedText(referenceTextOf(currentItem)).getDisplayText();
		if (!trainerType.equals("dictate") && !trainerType.equals("textdictate")) {
			if (keepsLines()) {
				addLine(reference, R.color.cydelix_fontGrey);
			} else {
				referenceText.setModelText(reference);
				referenceText.setVisibility(VISIBLE);
			}
		}
		image.setLocalImageId(currentItem.getImageId().intValue());

		state = isListening() && currentItem.getSoundId().intValue() > 0 ? LISTENING : ANSWERING;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state == LISTENING) {
					getAudioPlayer().playSound(currentItem.getSoundId().intValue());
				} else {
					openLine();
				}
			}
		}, 1000L);
	}

	final void addLine(String text, int color) {
		TextView line = new TextView(activity);
		line.setText(text);
		line.setTextColor(getResources().getColor(color));
		lines.addView(line, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void openLine() {
		state = ANSWERING;
		currentLine.show();
	}

	@Override
	public final void onScore(int mistakes) {
		if (isScored(currentItem)) {
			TrainerScores.scoreItem(currentItem.getId(), mistakes);
			activity.onItemCompleted();
		}
		if (mistakes > 0) {
			if (errorRecord == null) {
				errorRecord = new TrainerLesson(trainerType, getActivityTitle(), null, null);
			}
			errorRecord.addItem(currentItem, true, 0);
		} else if (isScored(currentItem) && !trainerType.equals("playback")) {
			getSoundPool().load(activity, R.raw.cydelix_correct, 1);
		}

		// After the answer the item's sound is played once more, unless it was just heard; its end
		// moves on.
		if (!isListening() && currentItem.getSoundId().intValue() > 0) {
			state = ANSWERED;
			getAudioPlayer().playSound(currentItem.getSoundId().intValue());
		} else {
			state = DONE;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					showNextItem();
				}
			}, 1000L);
		}
	}

	@Override
	public final void onCorrect(String text, String expected) {
		logAttempt(currentItem, text, expected, true);
	}

	@Override
	public final void onWrong(String text, String expected) {
		logAttempt(currentItem, text, expected, false);
		getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		if (state == LISTENING) {
			openLine();
		} else if (state == ANSWERED) {
			showNextItem();
		}
	}

	/**
	 * The replay button plays the item's sound again while it is being answered.
	 */
	@Override
	public final void onClick(View v) {
		if ((state == LISTENING || state == ANSWERING) && currentItem.getSoundId().intValue() > 0) {
			logAudioReplayed(currentItem);
			getAudioPlayer().playSound(currentItem.getSoundId().intValue());
		}
	}

	@Override
	protected final void onLayoutRefresh() {
		// the lines flow in the scroll view; nothing to place
	}

	@Override
	protected final JSONObject getErrorJson() {
		return errorRecord == null ? new JSONObject() : errorRecord.toJson();
	}

	@Override
	protected String getTrainerName() {
		return "Dictate";
	}
}
