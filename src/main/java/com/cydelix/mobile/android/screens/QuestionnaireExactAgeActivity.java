/*
 * Questionnaire screen asking the user's exact age through twelve buttons: it logs the question,
 * logs the chosen age segment on a tap, then moves on to the how-did-you-hear screen, with the
 * same hide, fade-in and fade-out handling of an optional languageContainer as the other
 * questionnaire screens.
 */
package com.cydelix.mobile.android.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.id.R;

/**
 * How old are you exactly?
 */
public class QuestionnaireExactAgeActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.questionnaire_exact_age);
		// Buttons are looked up by name, ageButton0 through ageButton11; if the layout lacks one,
		// getIdentifier yields 0, findViewById returns null and setOnClickListener throws.
		for (int i = 0; i < 12; i++) {
			String buttonIdString = "ageButton" + i;
			int buttonId = getResources().getIdentifier(buttonIdString, "id", getPackageName());
			View button = findViewById(buttonId);
			button.setOnClickListener(this);
		}
		
		View languageContainer = findViewById(R.id.languageContainer);
		if (languageContainer != null) {
			Animation fadeOut = new AlphaAnimation(0, 0);
			fadeOut.setFillBefore(true);
			fadeOut.setFillAfter(true);
			fadeOut.setFillEnabled(true);
			fadeOut.setDuration(0);
			languageContainer.startAnimation(fadeOut);
		}

		TrackerEvents.logQuestionAsked("How old are you exactly?", 2);
	}

	@Override
	public void onResume() {
		super.onResume();

		DeviceUtilKt.trackScreenView("QuestionnaireExactAgeActivity");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			View languageContainer = findViewById(R.id.languageContainer);
			if (languageContainer != null) {
				Animation fadeIn = new AlphaAnimation(0, 1);
				fadeIn.setFillBefore(true);
				fadeIn.setFillAfter(true);
				fadeIn.setFillEnabled(true);
				fadeIn.setDuration(500);
				languageContainer.startAnimation(fadeIn);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each button's tag must be a String holding an integer, or the cast or parseInt throws.
		final int exactAge = Integer.parseInt((String) view.getTag());

		String ageSegment;

		// Ages below 7 collapse into one segment: a tag of 5 logs 0-6, while a tag of 12 logs 12.
		if (exactAge < 7) {
			ageSegment = "0-6";
		} else {
			ageSegment = Integer.toString(exactAge);
		}

		TrackerEvents.logQuestionAnswered("How old are you exactly?", ageSegment, 2);

		boolean hasLanguageImages = findViewById(R.id.languageContainer) != null;
		if (!hasLanguageImages) {
			openHowDoYouKnowCydelix();
		} else {
			// With a container present the next screen is not opened here; the listener on the 500
			// ms fade-out receives this activity instead.
			Animation.AnimationListener fadeOutListener = new ExactAgeAnimationListener(this);

			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(500);
			fadeOut.setFillAfter(true);
			fadeOut.setFillEnabled(true);
			fadeOut.setAnimationListener(fadeOutListener);

			View languageContainer = findViewById(R.id.languageContainer);
			languageContainer.startAnimation(fadeOut);
		}
	}

	final void openHowDoYouKnowCydelix() {
		Intent intent = new Intent(this, QuestionnaireHowDoYouKnowCydelixActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
}
