/*
 * Builds and drives one trainer item row: it inflates the item layout, shows the learning text as
 * plain styled text or as an interactive fill-in or choice layout, and adds a role-colored speaker
 * avatar and bubble plus an optional info button. The constructor then picks a flow from autoPlay,
 * item type, text parts and exercise type: finish at once, finish after a delay, play audio then
 * wait, or attach a record bar. Most later callbacks end in complete(), which scores once when
 * pendingFinish is armed, sets finished and reports onFinished. The activity's audio player is
 * shared, so each play first replaces its completion listener.
 */
package com.cydelix.mobile.android.en.views;

import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydelix.mobile.android.en.daomodel.DisplayMode;
import com.cydelix.mobile.android.en.daomodel.ExerciseType;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivitySuper;
import com.cydelix.mobile.android.en.trainer.TrainerScores;
import com.cydelix.mobile.android.id.R;

import java.util.Map;

public final class TrainerItemView implements MediaPlayer.OnCompletionListener, View.OnClickListener, ScoreListener, PlaybackStateListener, ContentReadyListener {

	/**
	 * One static map for all instances, filled when the class initializes, so
	 * DeviceUtilKt.appContext must already be set by then.
	 */
	private static final Map<String, Integer> speakerColors = new SpeakerColorMap();

	/**
	 * Package-visible, like activity and listener, because the posted task classes read these
	 * fields directly.
	 */
	TrainerItem trainerItem;
	CydelixTrainerActivitySuper activity;
	TrainerItemCallback listener;
	private ViewGroup itemView;
	private ExerciseType exerciseType;
	private ViewGroup parentContainer;
	private ImageView activeSpeakerIcon, inactiveSpeakerIcon;
	/**
	 * Package-visible for the click tasks; stays null when the item has no info text, which the
	 * playback and scoring paths test.
	 */
	View infoButton;
	private AudioRecordBar recordBar;
	/**
	 * Last result from onScore; 0 counts as correct, turning the answerState-based complete calls
	 * into auto-advances, and it is the value TrainerScores records.
	 */
	private int answerState = 0;
	/**
	 * Set by complete and never cleared; onClick allows replays only once it is true.
	 */
	private boolean finished = false;
	/**
	 * Remembered by playThenWait so onCompletion knows whether the end of playback should complete
	 * the item.
	 */
	private boolean autoAdvance;
	/**
	 * Armed when the item's result must be scored; complete scores and disarms it, so one arming
	 * yields at most one score.
	 */
	private boolean pendingFinish = false;
	private AnswerListener answerListener;

	public final View getItemView() {
		return itemView;
	}

	/**
	 * left selects the left- or right-hand widget set; with autoPlay false the text is shown
	 * plainly and complete(true) runs unscored, so listener.onFinished fires before the
	 * constructor returns.
	 */
	public TrainerItemView(CydelixTrainerActivitySuper activity, ViewGroup view, TrainerItem item, DisplayMode displayMode, ExerciseType exerciseType, boolean left,
	                       TrainerItemCallback listener, boolean autoPlay, AnswerListener answerListener) {

		this.activity = activity;
		this.trainerItem = item;
		this.exerciseType = exerciseType;
		this.listener = listener;
		this.parentContainer = view;
		this.answerListener = answerListener;

		// Parsed once; drives both the displayed text and, via isSinglePart, the flow chosen at
		// the end of the constructor.
		final MarkedText text = new MarkedText(item.getLearningText());

		// Inflated without a parent and not attached here; callers reach it through getItemView.
		itemView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog_trainer_item, null);

		// type 3 marks a non-learning item
		if (item.getLearningText().length() > 0 && item.getType() < 3) {

			// Plain text when the phrase has one part, the exercise is SPEAK or autoplay is off;
			// otherwise, e.g. a multi-part phrase under CHOICEBUTTONS with autoplay, the
			// interactive choice layout is used.
			if (text.isSinglePart() || exerciseType == ExerciseType.SPEAK || !autoPlay) {
				StyledTextView learnView = (StyledTextView) itemView.findViewById(R.id.dialog_trainer_item_learnText);
				learnView.setModelText(text.getDisplayText());
				learnView.setVisibility(View.VISIBLE);
			} else {

				TextLayout fill = exerciseType == ExerciseType.CHOICEBUTTONS ? (TextLayout) itemView.findViewById(R.id.dialog_trainer_item_choiceText)
						: (TextLayout) itemView.findViewById(R.id.dialog_trainer_item_fillinText);

				// Only the fill-in layout is cast to FillinTextLayout, so the cast is guarded; the
				// puzzle helper is on just for PUZZLEHELPER.
				if (exerciseType != ExerciseType.CHOICEBUTTONS)
					((FillinTextLayout) fill).setPuzzleHelper(exerciseType == ExerciseType.PUZZLEHELPER);

				fill.attachTo(view);
				fill.bindPhrase(text);
				fill.setListener(this);
				fill.setVisibility(View.VISIBLE);
				fill.show();
			}

			itemView.findViewById(R.id.dialog_trainer_item_learnLayout).setVisibility(View.VISIBLE);
		}

		// Type-3 items show only the centered reference text; no speaker icons are looked up, so
		// setSpeakerState does nothing for them.
		if (item.getType() == 3) {
			((StyledTextView) itemView.findViewById(R.id.dialog_trainer_item_center_text)).setModelText(item.getReferenceText());
			itemView.findViewById(R.id.dialog_trainer_item_center_box).setVisibility(View.VISIBLE);
		} else if (item.getSpeakerRole().length() > 0) {

			// The speaker layout is built only for items with a non-empty speaker role.
			StyledTextView refText = (StyledTextView) itemView.findViewById(R.id.dialog_trainer_item_refText);
			refText.setModelText(item.getReferenceText());

			// In ICON mode the translation stays hidden behind a grey icon until onClick swaps
			// them.
			if (displayMode == DisplayMode.ICON) {
				refText.setVisibility(View.GONE);
				ImageView icon = (ImageView) itemView.findViewById(R.id.dialog_trainer_item_translation_button);
				icon.setVisibility(View.VISIBLE);
				icon.setOnClickListener(this);
				icon.setColorFilter(activity.getResources().getColor(R.color.cydelix_grey50));
			}

			View learnContainer = itemView.findViewById(R.id.dialog_trainer_item_learnLayout);
			learnContainer.setVisibility(View.VISIBLE);
			// Taps on the learning area are the replay trigger handled in onClick.
			learnContainer.setOnClickListener(this);

			View avatar;
			ImageView image, bubble;
			View border;

			// The chosen side also fixes which speaker icons setSpeakerState toggles.
			if (left) {
				avatar = itemView.findViewById(R.id.dialog_trainer_avatar_left);
				image = (ImageView) itemView.findViewById(R.id.dialog_trainer_avatar_image_left);
				bubble = (ImageView) itemView.findViewById(R.id.dialog_trainer_bubble_left);
				border = itemView.findViewById(R.id.dialog_trainer_border_left);
				activeSpeakerIcon = (ImageView) itemView.findViewById(R.id.dialog_trainer_speaker_image_left_active);
				inactiveSpeakerIcon = (ImageView) itemView.findViewById(R.id.dialog_trainer_speaker_image_left_inactive);
			} else {
				avatar = itemView.findViewById(R.id.dialog_trainer_avatar_right);
				image = (ImageView) itemView.findViewById(R.id.dialog_trainer_avatar_image_right);
				bubble = (ImageView) itemView.findViewById(R.id.dialog_trainer_bubble_right);
				border = itemView.findViewById(R.id.dialog_trainer_border_right);
				activeSpeakerIcon = (ImageView) itemView.findViewById(R.id.dialog_trainer_speaker_image_right_active);
				inactiveSpeakerIcon = (ImageView) itemView.findViewById(R.id.dialog_trainer_speaker_image_right_inactive);
			}

			// A role missing from the map, e.g. "X9", gets the color stored under the empty key.
			Integer color = speakerColors.get(item.getSpeakerRole());
			if (color == null)
				color = speakerColors.get("");

			bubble.setColorFilter(color);
			image.setColorFilter(color);

			bubble.setVisibility(View.VISIBLE);
			avatar.setVisibility(View.VISIBLE);

			// The border view may be absent from the layout; the bubble mirroring below happens
			// only when it exists.
			if (border != null) {
				border.setBackgroundColor(color);
				border.setVisibility(View.VISIBLE);

				// flip if right speaker

				if (left == false) {
					// Must be set for setImageMatrix to matter, since ImageView applies an image
					// matrix only with the MATRIX scale type.
					bubble.setScaleType(ImageView.ScaleType.MATRIX);

					Drawable image1 = bubble.getDrawable();
					Matrix m = new Matrix();
					// Scaling x by -1 about the drawable's center mirrors it in place: an 80 px
					// wide bubble flips around x = 40.
					m.postScale(-1, 1, image1.getIntrinsicWidth() / 2f, image1.getIntrinsicHeight() / 2f);
					bubble.setImageMatrix(m);
				}

			}

		}

		// The info button sits on the speaker's side; it starts INVISIBLE, keeping its space, and
		// is revealed after playback or scoring.
		if (item.getInfoText().length() > 0) {
			if (left)
				infoButton = itemView.findViewById(R.id.dialog_trainer_info_left);
            else
                infoButton = itemView.findViewById(R.id.dialog_trainer_info_right);

            ((ImageView) infoButton).setColorFilter(activity.getResources().getColor(R.color.cydelix_grey50));
            infoButton.setOnClickListener(this);

            infoButton.setVisibility(View.INVISIBLE);
        }

		// Flow choice, e.g. autoPlay on, multi-part text, DICTATEFILLIN: pendingFinish is armed
		// and audio plays without auto-advance, so only the later onScore ends and scores the
		// item.
		if (autoPlay == false) {
			complete(true);
		} else if (item.getType() == 3) {
			// Unscored, since pendingFinish is still false: the item finishes 4 s later with
			// auto-advance.
			itemView.postDelayed(new FinishDelayTask(this), 4000);
        } else if (text.isSinglePart()) {
            // Single-part text plays and then ends through onCompletion, also unscored.
            playThenWait(true);
		} else if (exerciseType == ExerciseType.DICTATEFILLIN) {
			pendingFinish = true;
			playThenWait(false);
		} else if (exerciseType == ExerciseType.SPEAK) {
			pendingFinish = true;
			// With the mic off, or without the record-audio permission that DialogTrainer hides the
			// mic for, speak items only play the reference audio and then advance.
			if (UserPreferences.getInstance().isMicEnabled()
					&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
				// The record bar goes into the parent's speak container and gets this view as its
				// listener.
				recordBar = new AudioRecordBar(activity);
				recordBar.setListener(this);
				ViewGroup frame = (ViewGroup) view.findViewById(R.id.dialog_speak_trainer_container);
				frame.addView(recordBar);
				frame.setVisibility(View.VISIBLE);
			} else {
				playThenWait(true);
			}
		} else {
			// Other exercise types wait for the interactive layout's onScore, with scoring armed.
			pendingFinish = true;
		}
	}

	/**
	 * Can be reached from several paths; scoring is guarded by pendingFinish, but finished is set
	 * and onFinished is sent on every call.
	 */
	final void complete(boolean autoAdvance) {

		if (pendingFinish) {
			// Scores with the current answerState before disarming, so onScore must come first for
			// a result other than 0 to be recorded.
			TrainerScores.scoreItem(trainerItem.getId(), answerState);
			activity.onItemCompleted();
			pendingFinish = false;
		}

		finished = true;

		// A null listener only skips the onFinished report.
		if (listener != null)
			listener.onFinished(autoAdvance);

	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_trainer_item_translation_button:
			v.setVisibility(View.GONE);
			itemView.findViewById(R.id.dialog_trainer_item_refText).setVisibility(View.VISIBLE);
			break;
		case R.id.dialog_trainer_item_learnLayout:

			// A tap replays only after the item has finished, and only when activity.getAudioPlayer().isPlaying() is
			// false.
			if (activity.getAudioPlayer().isPlaying() == false && finished) {
				setSpeakerState(true);
				// performAction(false) installs SpeakerStateListener, so the replay only resets
				// the icon when it ends instead of reopening info or advancing.
				performAction(false);
			}

			break;
		case R.id.dialog_trainer_info_left:
		case R.id.dialog_trainer_info_right:
			// Both side buttons show the same popup; the posted click tasks reach this branch too.
			InfoTextPopup textPopup = (InfoTextPopup) activity.findViewById(R.id.trainer_overlay);
			textPopup.showText(trainerItem.getInfoText());
			break;
		}
	}

	/**
	 * Plays the user's recording when one exists, otherwise the item's reference audio through
	 * proceed; autoAdvance is passed through to either.
	 */
	public final void performAction(boolean autoAdvance) {

		if (recordBar != null) {
			if (recordBar.hasRecording()) {
				recordBar.play(autoAdvance);
			} else {
				proceed(autoAdvance);
			}
		} else {
			proceed(autoAdvance);
		}
	}

	/**
	 * A nonzero sound id is handed to CompletionNotifyTask after 100 ms, which reports
	 * onItemCompleted and plays it; with id 0 the item completes at once, advancing only if
	 * answerState is 0.
	 */
	private void proceed(boolean autoAdvance) {

		final int soundId = trainerItem.getSoundId();

		if (soundId != 0) {

			// With autoAdvance, onCompletion runs the full end-of-playback logic; otherwise
			// SpeakerStateListener only resets the icon.
			if (autoAdvance)
				activity.getAudioPlayer().setCompletionListener(this);
			else
				activity.getAudioPlayer().setCompletionListener(new SpeakerStateListener(this));

			if (autoAdvance)
				activity.getAudioPlayer().setMuted(false);

			itemView.postDelayed(new CompletionNotifyTask(this), 100);
		} else {
			complete(answerState == 0 ? true : false);
		}

	}

	@Override
	public final void onReady() {
		complete(answerState == 0 ? true : false);
	}

	private void hideRecordBar() {
		if (recordBar != null)
			recordBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPlaybackStart() {
		recordBar.setVisibility(View.GONE);
		answerListener.onAnswerShown(trainerItem.getLearningText());
		complete(true); // always advance to next question
	}

	@Override
	public final void onPlaybackPause() {
		complete(true); // always advance to next question
	}

	@Override
	public final void onPlaybackStop() {
		// Stopping hides the recorder and plays the reference audio, which then completes the item
		// or opens its info popup.
		hideRecordBar();
		playThenWait(true);
	}

	@Override
	public final void onPlaybackComplete() {
		// Only reports a hint; the item stays open.
		answerListener.onAnswerHint(trainerItem.getLearningText());
	}

	@Override
	public final void onScore(int stats) {

		answerState = stats;

		// Only the correct-answer sound is loaded here; a wrong answer loads its sound in onWrong.
		if (answerState == 0)
			activity.getSoundPool().load(activity, R.raw.cydelix_correct, 1);

		if (exerciseType == ExerciseType.DICTATEFILLIN) {

			if (infoButton != null) {
				infoButton.setVisibility(View.VISIBLE);
				InfoTextPopup textPopup = (InfoTextPopup) activity.findViewById(R.id.trainer_overlay);
				textPopup.setDismissListener(this);
				itemView.post(new InfoClickTask(this));
			} else {
				complete(stats == 0 ? true : false);
			}

		} else {
			playThenWait(true);
		}
	}

	@Override
	public final void onCorrect(String answer, String actual) {
		answerListener.onAnswerChecked(actual, answer, true);
	}

	@Override
	public final void onWrong(String answer, String actual) {
		answerListener.onAnswerChecked(actual, answer, false);
		activity.getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
	}

	/**
	 * Replaces the shared player's completion listener with this view and stores autoAdvance for
	 * onCompletion; the sound itself starts 500 ms later in DelayedPlayTask.
	 */
	private void playThenWait(boolean autoAdvance) {
		activity.getAudioPlayer().setCompletionListener(this);
		if (autoAdvance)
			activity.getAudioPlayer().setMuted(false);

		this.autoAdvance = autoAdvance;
		itemView.postDelayed(new DelayedPlayTask(this), 500);
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		setSpeakerState(false);
		activity.getAudioPlayer().setMuted(true);

		if (infoButton != null && exerciseType != ExerciseType.DICTATEFILLIN) {
			infoButton.setVisibility(View.VISIBLE);
			InfoTextPopup textPopup = (InfoTextPopup) activity.findViewById(R.id.trainer_overlay);
			textPopup.setDismissListener(this);
			itemView.post(new InfoClickDelayTask(this));
		} else if (autoAdvance) {
			complete(answerState == 0 ? true : false);
		}
	}

	public final void setItemVisibility(int visibility) {
		this.itemView.setVisibility(visibility);
	}

	/**
	 * Without a record bar this does nothing; otherwise the recording is cancelled and the
	 * reference audio plays, then completes the item or opens its info popup.
	 */
	public final void stopRecording() {
		if (recordBar != null) {
			hideRecordBar();
			recordBar.cancelRecording();
			playThenWait(true);
		}
	}

	// toggles between the active and inactive speaker icon

	public final void setSpeakerState(boolean speaking) {

		// Icons are looked up only for items with a speaker role, so for others this does nothing.
		if (inactiveSpeakerIcon != null && activeSpeakerIcon != null) {
			inactiveSpeakerIcon.setVisibility(speaking ? View.INVISIBLE : View.VISIBLE);
			activeSpeakerIcon.setVisibility(speaking ? View.VISIBLE : View.INVISIBLE);
		}

	}

	/**
	 * True once complete has run at least once; it never turns false again.
	 */
	public final boolean isComplete() {
		return finished;
	}

}
