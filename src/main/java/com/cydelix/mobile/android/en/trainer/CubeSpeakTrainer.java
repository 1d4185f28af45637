/*
 * Runs a speaking drill over the entries of one tutorial page group, showing each entry's image,
 * its learning text with the correct choice filled in, and an optional reference text. Tapping the
 * audio button plays the entry's sound. When playback ends, a mic that is off completes the entry
 * at once, and a mic that is on loads a recording and starts the recorder. The recorder's stop
 * listener scores the attempt and either advances after a pause or marks a failure. The fields
 * currentItem, audioEnabled, wrongAttempts and recorder are shared by these callbacks and reset by
 * loadNextItem.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.en.audiolib.AudioRecorderController;
import com.cydelix.mobile.android.en.audiolib.LevelListener;
import com.cydelix.mobile.android.en.audiolib.LoadCallback;
import com.cydelix.mobile.android.en.audiolib.StopListener;
import com.cydelix.mobile.android.en.daomodel.DisplayMode;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.MarkedText;
import com.cydelix.mobile.android.en.model.SpeakMicPrefs;
import com.cydelix.mobile.android.en.model.TextPart;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.views.AudioButton;
import com.cydelix.mobile.android.en.views.AudioButtonState;
import com.cydelix.mobile.android.en.views.InfoTextPopup;
import com.cydelix.mobile.android.en.views.StyledTextView;
import com.cydelix.mobile.android.id.R;

import java.util.Iterator;
import java.util.List;

public class CubeSpeakTrainer extends TrainerView implements
        MediaPlayer.OnCompletionListener, View.OnClickListener, LevelListener {

    /**
     * Effective mic setting, which needs both the stored user preference and, at construction,
     * hardware plus permission. It is toggled by the mic button and decides in onCompletion
     * whether a recording follows playback.
     */
    private boolean micEnabled = true;
    private String title;
    /**
     * Gate on the audio button so that a single tap starts playback. It is cleared when playback
     * starts and set again by a new item, a failed attempt or a mic toggle.
     */
    boolean audioEnabled;
    AudioButton audioButton;
    TrainerItem currentItem;

    /**
     * Consumed one entry at a time by loadNextItem; once it is exhausted, the content is cleared
     * instead.
     */
    private Iterator<TrainerItemToGroup> items;
    /**
     * True only when the page has a display mode name and the mode passed in is HIDE; createAt
     * passes NONE, so there it stays false.
     */
    private boolean hideReference = false;
    AudioRecorderController recorder;
    /**
     * Failed recordings on the current item, reset to 0 by loadNextItem; the skip button appears
     * when the count reaches exactly 2.
     */
    int wrongAttempts;

    private CubeSpeakTrainer(CydelixTrainerActivity activity,
                             TutorialPage tutorialPage, TutorialPageGroup pageGroup, DisplayMode displayMode) {
        super(activity, tutorialPage);
        audioEnabled = true;
        if (tutorialPage.getDisplayModeName() != null) {
            hideReference = (displayMode == DisplayMode.HIDE);
        }
        title = tutorialPage.getLocalizedText();

        View layout = inflate(this.activity, R.layout.cubespeak_trainer, null);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(layout);

        // A stored "mic on" preference cannot enable the mic unless the device has a microphone
        // and RECORD_AUDIO is granted, because the two are combined with AND on the next line.
        boolean micAvailable = DeviceUtilKt.hasMicrophone()
                && ContextCompat.checkSelfPermission(this.activity, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        micEnabled = UserPreferences.getInstance().isMicEnabled() && micAvailable;
        // A null or empty page title falls back to a default string chosen by mic state; onClick
        // repeats the same choice when the mic is toggled.
        if (title == null || title.length() == 0) {
            setActivityTitle(micEnabled ?
                    getResources().getString(R.string.trainer_page_title_default_cube_speak) :
                    getResources().getString(R.string.trainer_page_title_default_cube_speak_off));
        } else {
            setActivityTitle(title);
        }

        final ImageView micButton = (ImageView) layout.findViewById(R.id.cubespeak_trainer_mic_button);
        updateMicButton(micButton, micEnabled);
        micButton.setOnClickListener(this);

        // The mic button is hidden without a microphone or RECORD_AUDIO permission. micEnabled is
        // then off as well.
        if (!micAvailable) {
            micButton.setVisibility(View.GONE);
        }

        layout.findViewById(R.id.cubespeak_trainer_skip_button).setOnClickListener(this);
        ImageView imgSkip = (ImageView) layout.findViewById(R.id.cubespeak_trainer_skip_button);
        imgSkip.setColorFilter( getResources().getColor(R.color.cydelix_grey ));
        imgSkip.setOnClickListener(this);

        audioButton = (AudioButton) layout.findViewById(R.id.audioButton);
        audioButton.setOnClickListener(this);


        // The recorder and completion listener are set up before the first item is loaded, and
        // audioButton is looked up above, because loadNextItem sets that button's state.
        setupRecorder();
        getAudioPlayer().setCompletionListener(this);

        // The first entry is shown immediately, so the group should be non-empty for the drill to
        // start.
        items = pageGroup.getPages().iterator();
        loadNextItem();
    }

    /*
     * factories
     */

    public static CubeSpeakTrainer create(CydelixTrainerActivity activity,
                                          TutorialPage tutorialPage) {
        // Same result as open; both build from the first page group with the page's own display
        // mode.
        return newInstance(activity, tutorialPage);
    }

    public static CubeSpeakTrainer open(CydelixTrainerActivity activity,
                                        TutorialPage tutorialPage) {
        return newInstance(activity, tutorialPage);
    }

    /**
     * Uses the first group returned by getPages; an empty group list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private static CubeSpeakTrainer newInstance(CydelixTrainerActivity activity,
                                                TutorialPage tutorialPage) {
        List<TutorialPageGroup> pageGroups = tutorialPage
                .getPageGroups(activity);
        return new CubeSpeakTrainer(activity, tutorialPage, pageGroups.get(0),tutorialPage.getDisplayMode());
    }

    public static CubeSpeakTrainer createAt(CydelixTrainerActivity activity,
                                            TutorialPage tutorialPage, int position) {
        List<TutorialPageGroup> pageGroups = tutorialPage
                .getPageGroups(activity);
        // Picks the group at the given index and forces DisplayMode.NONE, so the reference text is
        // never hidden here.
        TutorialPageGroup pageGroup = pageGroups.get(position);
        return new CubeSpeakTrainer(activity, tutorialPage, pageGroup, DisplayMode.NONE);
    }

    @Override
    protected final void onLayoutRefresh() {
        final ImageView view = (ImageView) findViewById(R.id.cubespeak_trainer_mic_button);
        // The hint bubble is shown at most once: only while the mic button is visible and the
        // prefs still allow it. The flag is disabled before posting, so later refreshes return
        // early; the 300 ms delay runs the popup after the current layout pass.
        if (view.getVisibility() != View.VISIBLE || !SpeakMicPrefs.shouldShowCubeSpeakMic(activity)) {
            return;
        }
        SpeakMicPrefs.disableCubeSpeakMic(activity);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final InfoTextPopup overlay = (InfoTextPopup) activity.findViewById(R.id.trainer_overlay);
                overlay.showBubbleOver(R.string.speech_recognition_hint_text, view);
            }
        }, 300);
    }

    /*
     * trainer engine
     */

    final void setupRecorder() {
        // Builds a fresh controller on every call, from the constructor, from enabling the mic and
        // before each recording, and wires this view as its level listener.
        recorder = new AudioRecorderController(this.activity);
        recorder.setLevelListener(this);
        recorder.setStopListener(new StopListener() {
            public final void onStopped() {
                // Score is scaled to 0–100 and truncated by the int cast: 0.499 gives 49 and
                // counts as wrong, while 0.5 gives 50 and counts as correct.
                int i = (int) (recorder.getScore() * 100);
                if (i >= 50) {
                    findViewById(R.id.image_bubble_shake).getBackground().
                            setColorFilter(getResources().getColor(R.color.cydelix_green),
                                    PorterDuff.Mode.MULTIPLY);
                    getSoundPool().load(activity, R.raw.cydelix_correct, 1);
                    // On success the skip button is hidden, the item is scored and reported, and
                    // after 2000 ms the green tint is cleared and the next item loads.
                    findViewById(R.id.cubespeak_trainer_skip_button).setVisibility(View.INVISIBLE);
                    TrainerScores.scoreItem(currentItem.getId(), 0);
                    activity.onItemCompleted();
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            findViewById(R.id.image_bubble_shake).getBackground()
                                    .clearColorFilter();
                            loadNextItem();
                        }
                    }, 2000);
                    logAttempt(currentItem, null , currentItem.getLearningText(), true);
                } else {
                    findViewById(R.id.image_bubble_shake)
                            .getBackground()
                            .setColorFilter(
                                    getResources().getColor(R.color.cydelix_red),
                                    PorterDuff.Mode.MULTIPLY);
                    // On failure the counter rises; the skip button is shown only when it equals
                    // 2, and it stays visible until an item loads or it is tapped.
                    wrongAttempts++;
                    if (wrongAttempts == 2) {
                        findViewById(R.id.cubespeak_trainer_skip_button)
                                .setVisibility(View.VISIBLE);
                    }
                    getSoundPool().load(activity, R.raw.cydelix_wrong, 1);
                    View shakeView = findViewById(R.id.image_bubble_shake);
                    // Shake amplitude is one 24th of the bubble height, so a 240 px bubble shakes
                    // by 10 px; fillAfter keeps the animation's final state.
                    ShakeAnimation shakeAnimation = new ShakeAnimation(
                            shakeView.getHeight() / 24, 6);
                    shakeAnimation.setDuration(500);
                    shakeAnimation.setFillAfter(true);
                    shakeView.startAnimation(shakeAnimation);
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            findViewById(R.id.image_bubble_shake)
                                    .getBackground()
                                    .clearColorFilter();
                        }
                    }, 2000);
                    // Re-enables the audio button so the learner can replay and try again.
                    audioEnabled = true;
                    logAttempt(currentItem, null, currentItem.getLearningText(), false);

                }
                // Both branches return the button to IDLE after scoring.
                audioButton
                        .setState(AudioButtonState.IDLE);
            }
        });
    }

    final void loadNextItem() {

        if (items.hasNext()) {
            audioEnabled = true;
            wrongAttempts = 0;
            TrainerItemToGroup nextItem = items.next();
            currentItem = nextItem.getTrainerItem();

            MyImageView imageView = (MyImageView) findViewById(R.id.image_bubble_image);
            imageView.setLocalImageId(currentItem.getImageId());

            // Plain parts are copied when non-empty and choice parts are replaced by their correct
            // option, so "I ", a choice, and " home" become "I " plus the correct word plus "
            // home".
            StringBuilder builder = new StringBuilder();
            MarkedText mt = new MarkedText(currentItem.getLearningText());
            for (TextPart part : mt.getSegments()) {
                if (part.isPlain()) {
                    String text = part.getText();
                    if (text.length() > 0) {
                        builder.append(text);
                    }
                } else {
                    builder.append(part.findCorrectOption().getText());
                }
            }
            StyledTextView contentView = (StyledTextView) findViewById(R.id.cubespeak_trainer_learn_text);
            contentView.setModelText(builder.toString());

            StyledTextView refContentView = (StyledTextView) findViewById(R.id.cubespeak_trainer_ref_text);
            refContentView.setModelText(new MarkedText(currentItem.getReferenceText()).getDisplayText());
            // The reference view is only ever set invisible here; since hideReference is fixed per
            // instance, every item keeps the same visibility.
            if (hideReference) {
                refContentView.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.cubespeak_trainer_skip_button).setVisibility(
                    View.INVISIBLE);
            audioButton
                    .setState(AudioButtonState.IDLE);
        } else {
            // When the entries run out, the audio button is hidden and the content is cleared;
            // currentItem keeps the last entry.
            audioButton.setVisibility(View.INVISIBLE);
            clearContent();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.audioButton:
                // Ignores taps while playback or recording is pending. Items without a sound id
                // skip playback and go straight to onCompletion with a null player.
                if (audioEnabled) {
                    audioButton
                            .setState(AudioButtonState.PLAYING);
                    audioEnabled = false;
                    if (currentItem.getSoundId() > 0) {
                        getAudioPlayer().playSound(
                                currentItem.getSoundId());
                    } else {
                        onCompletion(null);
                    }
                }
                break;
            case R.id.cubespeak_trainer_mic_button:
                // Persists the toggle, recomputes the title and resets the audio button so a new
                // attempt can start.
                micEnabled = !micEnabled;
                updateMicButton((ImageView) v, micEnabled);
                // store current setting
                UserPreferences.getInstance().setMicEnabled(micEnabled);
                // update title
                final String newTitle;
                if (title == null || title.length() == 0) {
                    newTitle =  micEnabled ?
                            getResources().getString(R.string.trainer_page_title_default_cube_speak) :
                            getResources().getString(R.string.trainer_page_title_default_cube_speak_off);
                } else {
                    newTitle = title;
                }
                setActivityTitle(newTitle);
                // update audio state
                audioEnabled = true;
                audioButton
                        .setState(AudioButtonState.IDLE);
                // update recorder state
                if (!micEnabled) {
                    // The stop listener is detached before stopping, so a recording cut off by
                    // turning the mic off is not scored.
                    recorder.setStopListener(null);
                    recorder.stop();
                } else {
                    setupRecorder();
                }
                break;
            case R.id.cubespeak_trainer_skip_button:
                // Skipping scores and reports the item like a success, but moves on at once
                // without the 2000 ms pause.
                v.setVisibility(View.INVISIBLE);
                TrainerScores.scoreItem(currentItem.getId(), 0);
                activity.onItemCompleted();
                loadNextItem();
                break;
        }
    }


    /**
     * Switches between the on and off icon, tinting them orange and grey respectively.
     */
    private void updateMicButton(final ImageView button, boolean it) {
        if (it) {
            button.setImageResource(R.drawable.icon_micro);
            button.setColorFilter(getResources().getColor(R.color.cydelix_orange));
        } else {
            button.setImageResource(R.drawable.icon_micro_off);
            button.setColorFilter(getResources().getColor(R.color.cydelix_grey));
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {

        // With the mic off, listening alone completes the item: it is logged as correct with the
        // plain learning text, scored, and the next item loads.
        if (!micEnabled) {
            logAttempt(currentItem, currentItem.getPlainLearningText(), currentItem.getLearningText(), true);
            TrainerScores.scoreItem(currentItem.getId(), 0);
            activity.onItemCompleted();
            loadNextItem();
        } else {
            // Posted to the view's message queue. A fresh recorder loads the file named by the
            // sound id, so id 42 gives "42.mp3", and starts recording only once loading completes,
            // switching the button to PLAYING_DONE.
            post(new Runnable() {
                public void run() {

                    setupRecorder();
                    recorder.loadFile(currentItem.getSoundId() + ".mp3", new LoadCallback() {
                        public final void onLoadComplete() {
                            recorder.start();
                            audioButton.setState(AudioButtonState.PLAYING_DONE);
                        }
                    });

                }
            });
        }
    }

    @Override
    public final void onLevel(float f) {
        // Clamps the level into 0..1 before it drives the button fill, so 1.3 becomes 1 and -0.2
        // becomes 0.
        f = Math.max(Math.min(f, 1), 0);
        audioButton.setFillLevel(f);
    }

    @Override
    protected final String getTrainerName() {
        // Fixed name this trainer reports to the base view.
        return "CubeSpeak";
    }
}
