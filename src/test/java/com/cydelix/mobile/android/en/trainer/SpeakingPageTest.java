package com.cydelix.mobile.android.en.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.audiolib.Microphone;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.SpeakMicPrefs;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity.StartingCondition;
import com.cydelix.mobile.android.en.views.MarkingEditText;
import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.screens.SpeechRecognitionActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A lesson with a speaking page goes through the microphone opt-in; once the user turns the
 * microphone on, the speaking page shows the microphone's hint once, and each word spoken is
 * recorded until the speech ends, scored against the word's sound, and only a passing attempt
 * completes the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class SpeakingPageTest {
	private CydelixTrainerActivity player;

	@After
	public void clearMicrophone() {
		ShadowAudioRecord.clearSource();
	}

	private TrainerView shown() {
		return (TrainerView) ((ViewFlipper) player.findViewById(R.id.trainer_flipper)).getCurrentView();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Says the sound into the microphone after the word is heard, until the trainer has scored it. */
	private void say(CubeSpeakTrainer speak, boolean reversed) throws Exception {
		Microphone.speak(Microphone.speech(player.getAssets().open("sounds/" + speak.currentItem.getSoundId() + ".mp3"), reversed));
		int attempts = speak.wrongAttempts + TrainerScores.getCorrectCount();
		speak.findViewById(R.id.audioButton).performClick();
		for (int i = 0; i < 3000 && speak.wrongAttempts + TrainerScores.getCorrectCount() == attempts; i++) {
			idle(20);
			Thread.sleep(2);
		}
		idle(4000);
	}

	@Test
	public void optedInSpeechIsRecordedScoredAndThePageMovesOn() throws Exception {
		Application app = AppStarted.await();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10, 0));
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		ContentDatabase content = ContentDatabase.getInstance(app);
		// the home screen's start of a lesson with a speaking page while the app may not record
		Intent lesson = new Intent(app, SpeechRecognitionActivity.class)
				.putExtra("com.cydelix.mobile.android.TUTORIAL", content.getTutorial(2, 1, 101))
				.putExtra("com.cydelix.mobile.android.COURSE", content.getCourse(2, 1))
				.putExtra("com.cydelix.mobile.android.SHOULD_LOAD_DATA", false)
				.putExtra("com.cydelix.mobile.android.STARTING_CONDITION", StartingCondition.START);
		SpeechRecognitionActivity optIn = Robolectric.buildActivity(SpeechRecognitionActivity.class, lesson).setup().get();
		optIn.findViewById(R.id.speech_recognition_with_microphone_linearLayout).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(optIn).getLastRequestedPermission();
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		optIn.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		player = Robolectric.buildActivity(CydelixTrainerActivity.class, shadowOf(optIn).getNextStartedActivity()).setup().get();
		idle(4000);
		for (String answer : new String[] {"hola", "adiós", "buenos días"}) {
			((MarkingEditText) LessonPlayerTest.find(shown(), null)).setText(answer);
			idle(4000);
		}
		player.findViewById(R.id.trainer_continue_button).performClick();
		idle(4000);

		CubeSpeakTrainer speak = (CubeSpeakTrainer) shown();
		// the microphone's hint shows, this once only
		assertEquals(app.getString(R.string.speech_recognition_hint_text),
				((TextView) player.findViewById(R.id.trainer_overlay).findViewById(R.id.popup_info_text)).getText().toString());
		assertFalse(SpeakMicPrefs.shouldShowCubeSpeakMic(app));
		player.findViewById(R.id.trainer_overlay).performClick();
		// the word said backwards fails and the item stays; said as heard, each word passes
		TrainerItem first = speak.currentItem;
		say(speak, true);
		assertEquals(1, speak.wrongAttempts);
		assertEquals(first, speak.currentItem);
		for (int i = 0; i < 3; i++) {
			say(speak, false);
		}
		assertEquals(6, TrainerScores.getCorrectCount());
		player.findViewById(R.id.trainer_continue_button).performClick();
		idle(4000);
		assertTrue(shown() instanceof WordOrderTrainer);
	}
}
