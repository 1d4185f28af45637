package com.cydelix.mobile.android.en.trainer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.views.ChoiceButtonTextLayout;
import com.cydelix.mobile.android.en.views.ScoreListener;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions on a text: the page's items without marked parts make up the text to read, the items
 * with marked parts are the questions, answered one after another by choosing the marked parts'
 * options ("((right|#wrong))"). Each question is scored with its wrong choices. In listening mode
 * (ComprehensionAudioDialogTrainer) the text is a dialog that is heard instead of read: the items
 * of type 3 are the questions, the others the dialog's lines, played in order before the first
 * question and again from the listen button.
 */
public class ComprehensionTextTrainer extends TrainerView implements ScoreListener, MediaPlayer.OnCompletionListener,
		View.OnClickListener {

	private final List<TrainerItem> lines = new ArrayList<TrainerItem>();
	private final List<TrainerItem> questions = new ArrayList<TrainerItem>();
	private final ChoiceButtonTextLayout questionLayout;
	private int questionIndex = -1;
	private int lineIndex;

	ComprehensionTextTrainer(CydelixTrainerActivity c, TutorialPage page, boolean listening) {
		super(c, page);

		String title = page.getLocalizedText();
		setActivityTitle(title == null || title.isEmpty() ? getResources().getString(listening
				? R.string.trainer_page_title_default_comprehension_audio_dialog
				: R.string.trainer_page_title_default_comprehension_text) : title);
		inflate(c, R.layout.comprehension_trainer, this);

		for (TutorialPageGroup pageGroup : page.getPageGroups(c)) {
			for (TrainerItemToGroup childLink : pageGroup.getPages()) {
				TrainerItem item = childLink.getTrainerItem();
				boolean question = listening ? item.getType().intValue() == 3
						: !new MarkedText(item.getLearningText()).isSinglePart();
				(question ? questions : lines).add(item);
			}
		}

		questionLayout = (ChoiceButtonTextLayout) findViewById(R.id.comprehension_trainer_question);
		questionLayout.attachTo(getContainer());
		questionLayout.setListener(this);

		if (listening) {
			View listenButton = findViewById(R.id.comprehension_trainer_listen);
			listenButton.setVisibility(VISIBLE);
			listenButton.setOnClickListener(this);
			getAudioPlayer().setCompletionListener(this);
			onClick(listenButton);
		} else {
			StringBuilder text = new StringBuilder();
			for (TrainerItem line : lines) {
				text.append(text.length() > 0 ? "\n" : "").append(new MarkedText(line.getLearningText()).getDisplayText());
			}
			TextView textView = (TextView) findViewById(R.id.comprehension_trainer_text);
			textView.setText(text);
			textView.setVisibility(VISIBLE);
			showNextQuestion();
		}
	}

	public static ComprehensionTextTrainer createFromModel(CydelixTrainerActivity c, TutorialPage page) {
		return new ComprehensionTextTrainer(c, page, false);
	}

	private void showNextQuestion() {
		if (++questionIndex < questions.size()) {
			questionLayout.bindPhrase(new MarkedText(questions.get(questionIndex).getLearningText()));
			questionLayout.setVisibility(VISIBLE);
			questionLayout.show();
		} else {
			clearContent();
		}
	}

	/**
	 * Listen button: plays the dialog from its first line.
	 */
	@Override
	public void onClick(View v) {
		lineIndex = 0;
		onCompletion(null);
	}

	/**
	 * A line of the dialog has been heard: plays the next one, and after the last one the first
	 * question follows.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		while (lineIndex < lines.size()) {
			int soundId = lines.get(lineIndex++).getSoundId().intValue();
			if (soundId > 0) {
				getAudioPlayer().playSound(soundId);
				return;
			}
		}
		if (questionIndex < 0) {
			showNextQuestion();
		}
	}

	@Override
	public final void onCorrect(String choice, String correct) {
		logAttempt(questions.get(questionIndex), choice, correct, true);
	}

	@Override
	public final void onWrong(String choice, String correct) {
		logAttempt(questions.get(questionIndex), choice, correct, false);
		getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
	}

	@Override
	public final void onScore(int mistakes) {
		TrainerScores.scoreItem(questions.get(questionIndex).getId(), mistakes);
		activity.onItemCompleted();
		if (mistakes == 0) {
			getSoundPool().load(activity, R.raw.cydelix_correct, 1);
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showNextQuestion();
			}
		}, 1000L);
	}

	@Override
	protected final void onLayoutRefresh() {
		// the text and the question lay themselves out
	}

	@Override
	protected String getTrainerName() {
		return "ComprehensionText";
	}
}
