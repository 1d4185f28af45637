/*
 * Lets the user choose training with or without the microphone, then starts
 * CydelixTrainerActivity. Choosing the microphone without RECORD_AUDIO granted first asks for the
 * permission; the setting is saved and the trainer opened only once it is granted, while a denial
 * just unselects the choice and leaves the user on this screen.
 */
package com.cydelix.mobile.android.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.id.R;

/**
 * Checks with user if she wants speech recognition enabled
 */
public class SpeechRecognitionActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Any request code of 8 bits (FragmentActivity refuses larger ones) works if it matches the
	 * check in onRequestPermissionsResult.
	 */
	private static final int REQUEST_RECORD_AUDIO_PERMISSIONS = 208;

	/**
	 * Kept as fields so the permission result can update the selection after onCreate.
	 */
	private View withMicrophoneView;
	private View withoutMicrophoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.speech_recognition);

		withMicrophoneView = findViewById(R.id.speech_recognition_with_microphone_linearLayout);
		withMicrophoneView.setOnClickListener(this);

		withoutMicrophoneView = findViewById(R.id.speech_recognition_without_microphone_linearLayout);
		withoutMicrophoneView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		DeviceUtilKt.trackScreenView("SpeechRecognitionActivity");
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.speech_recognition_with_microphone_linearLayout:
				selectMode(true);
				break;
			case R.id.speech_recognition_without_microphone_linearLayout:
				selectMode(false);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// grantResults can be empty when the request is interrupted, so the length check guards
		// index 0; only the single requested permission is read.
		if (requestCode == REQUEST_RECORD_AUDIO_PERMISSIONS && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			saveMicrophoneSetting(true);
			startTrainer();
		} else {
			// On denial only the microphone option is unselected, leaving neither option marked;
			// nothing is saved and the screen stays open.
			withMicrophoneView.setSelected(false);
		}
	}

	private void selectMode(boolean withSpeechRecognition) {
		withMicrophoneView.setSelected(withSpeechRecognition);
		withoutMicrophoneView.setSelected(!withSpeechRecognition);

		// Without the microphone, or with permission already held, the choice is saved and the
		// trainer starts right away; otherwise both wait for onRequestPermissionsResult.
		if (withSpeechRecognition && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO },
					REQUEST_RECORD_AUDIO_PERMISSIONS);
		} else {
			saveMicrophoneSetting(withSpeechRecognition);
			startTrainer();
		}
	}

	private static void saveMicrophoneSetting(boolean withSpeechRecognition) {
		UserPreferences.getInstance();
		UserPreferences.setMicEnabled(withSpeechRecognition);
	}

	private void startTrainer() {

		// Reuses the intent that launched this screen, so its extras reach CydelixTrainerActivity.
		final Intent intent = getIntent();
		intent.setClass(this, CydelixTrainerActivity.class);
		// setFlags replaces every flag on the reused intent; FORWARD_RESULT makes the trainer
		// return its result to whoever started this screen, which matters because finish removes
		// this screen next.
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}
}
