/*
 * Questionnaire screen asking where in the app store the user found the app: it logs the question
 * when created, records the tapped answer, then moves to the language-learning-reason screen. When
 * the layout has a languageContainer, that view is hidden at creation, faded in once the window
 * gains focus, and faded out after an answer, with the next step left to the fade's listener;
 * without it, the next screen opens at once.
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
 * Where did you find Cydelix in the {Appstore}?
 */
public class QuestionnaireAppstoreSearchActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.questionnaire_appstore_search);

		findViewById(R.id.questionnaire_appstore_education).setOnClickListener(this);
		findViewById(R.id.questionnaire_appstore_home).setOnClickListener(this);
		findViewById(R.id.questionnaire_appstore_charts).setOnClickListener(this);
		findViewById(R.id.questionnaire_appstore_term).setOnClickListener(this);
		findViewById(R.id.questionnaire_appstore_other).setOnClickListener(this);

		View languageContainer = findViewById(R.id.languageContainer);
		if (languageContainer != null) {
			// An alpha 0 to 0 animation of zero length, filled before and after, keeps the
			// container invisible until the fade-in in onWindowFocusChanged, without changing its
			// visibility setting.
			Animation fadeOut = new AlphaAnimation(0, 0);
			fadeOut.setFillBefore(true);
			fadeOut.setFillAfter(true);
			fadeOut.setFillEnabled(true);
			fadeOut.setDuration(0);
			languageContainer.startAnimation(fadeOut);
		}

		TrackerEvents.logQuestionAsked("Where did you find Cydelix in the {Appstore}?", 6);
	}

	@Override
	public void onResume() {
		super.onResume();

		DeviceUtilKt.trackScreenView("QuestionnaireAppstoreSearchActivity");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on each focus gain, so the 500 ms fade-in replays whenever the window regains
		// focus, for example after a dialog closes.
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
	public void onClick(View v) {

		// Stays null for any view id outside the five wired in onCreate; only those five get this
		// listener.
		String buttonName = null;

		switch (v.getId()) {
			case R.id.questionnaire_appstore_education:
				buttonName = "Education_Category";
				break;
			case R.id.questionnaire_appstore_home:
				buttonName = "Start_Page";
				break;
			case R.id.questionnaire_appstore_charts:
				buttonName = "Top_Charts";
				break;
			case R.id.questionnaire_appstore_term:
				buttonName = "Search_Term";
				break;
			case R.id.questionnaire_appstore_other:
				buttonName = "Other";
				break;
		}
		TrackerEvents.logQuestionAnswered("Where did you find Cydelix in the {Appstore}?", buttonName, 6);

		boolean hasLanguageImages = findViewById(R.id.languageContainer) != null;
		if (!hasLanguageImages) {
			openWhyLanguageLearning();
		} else {
			// Unlike the branch above, nothing here opens the next screen directly; that is left
			// to the listener attached to the fade, which is given this activity.
			Animation.AnimationListener fadeOutListener = new AppstoreSearchAnimationListener(this);

			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(500);
			fadeOut.setFillAfter(true);
			fadeOut.setFillEnabled(true);
			fadeOut.setAnimationListener(fadeOutListener);

			View languageContainer = findViewById(R.id.languageContainer);
			languageContainer.startAnimation(fadeOut);
		}
	}

	final void openWhyLanguageLearning() {
		Intent intent = new Intent(this, QuestionnaireWhyLanguageLearningActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
}
