/*
 * Questionnaire screen asking the main reason for learning the language. It localizes its title
 * through LanguageManager, wires seven answer buttons, hides and later fades in an optional
 * languageContainer, and logs the question. A tap logs the chosen reason and opens
 * SpinningEarthActivity straight away, without the fade-out the other questionnaire screens play
 * first.
 */
package com.cydelix.mobile.android.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.id.R;

/**
 * What is the main reason you want to learn {L2}?
 */
public class QuestionnaireWhyLanguageLearningActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.questionnaire_why_language_learning);

		// The text set in the layout is passed to LanguageManager.getString with this activity,
		// and whatever it returns becomes the shown title.
		final TextView titleTextView = (TextView) findViewById(R.id.questionnaire_language_learning_title);
		titleTextView.setText(LanguageManager.getString(this, titleTextView.getText().toString()));

		findViewById(R.id.questionnaire_language_learning_interest).setOnClickListener(this);
		findViewById(R.id.questionnaire_language_learning_travel).setOnClickListener(this);
		findViewById(R.id.questionnaire_language_learning_friends_family).setOnClickListener(this);
		findViewById(R.id.questionnaire_language_learning_school).setOnClickListener(this);
		findViewById(R.id.questionnaire_language_learning_work).setOnClickListener(this);
		findViewById(R.id.questionnaire_language_learning_skills).setOnClickListener(this);
		findViewById(R.id.questionnaire_language_learning_other).setOnClickListener(this);

		// Zero-length alpha 0 to 0 with fill before and after keeps the container invisible from
		// the start; onWindowFocusChanged brings it back.
		View languageContainer = findViewById(R.id.languageContainer);
		if (languageContainer != null) {
			Animation fadeOut = new AlphaAnimation(0, 0);
			fadeOut.setFillBefore(true);
			fadeOut.setFillAfter(true);
			fadeOut.setFillEnabled(true);
			fadeOut.setDuration(0);
			languageContainer.startAnimation(fadeOut);
		}

		TrackerEvents.logQuestionAsked("What is the main reason you want to learn {L2}?", 8);
	}

	@Override
	public void onResume() {
		super.onResume();

		DeviceUtilKt.trackScreenView("QuestionnaireWhyLanguageLearningActivity");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Fires on every focus gain, so the 500 ms fade-in repeats each time the window regains
		// focus.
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
		// Defaults to an empty string, logged as is if the id matches none of the seven buttons.
		String buttonName = "";
		switch (view.getId()) {
			case R.id.questionnaire_language_learning_interest:
				buttonName = "Interest";
				break;
			case R.id.questionnaire_language_learning_travel:
				buttonName = "Travel";
				break;
			case R.id.questionnaire_language_learning_friends_family:
				buttonName = "Friends_Family";
				break;
			case R.id.questionnaire_language_learning_school:
				buttonName = "School";
				break;
			case R.id.questionnaire_language_learning_work:
				buttonName = "Work";
				break;
			case R.id.questionnaire_language_learning_skills:
				buttonName = "Skills";
				break;
			case R.id.questionnaire_language_learning_other:
				buttonName = "Other";
				break;
		}
		TrackerEvents.logQuestionAnswered("What is the main reason you want to learn {L2}?", buttonName, 8);
		// Even when languageContainer exists no fade-out is played; the next screen starts at once
		// with the system transition suppressed, and this activity is not finished, so it stays on
		// the back stack.
		Intent intent = new Intent(this, SpinningEarthActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
}
