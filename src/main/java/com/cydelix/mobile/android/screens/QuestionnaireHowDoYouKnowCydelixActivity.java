/*
 * Questionnaire screen asking how the user heard of the app. Creation wires seven answer buttons,
 * hides an optional languageContainer and logs the question; focus gain fades the container in. A
 * tap logs the answer, then branches: the app store answer leads to the app-store-search screen,
 * every other answer to the language-learning-reason screen, either directly or, when the
 * container exists, through a fade-out whose listener differs by branch.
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
 * How did you hear about Cydelix?
 */
public class QuestionnaireHowDoYouKnowCydelixActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(this);

		setContentView(R.layout.questionnaire_how_do_you_know_cydelix);

		findViewById(R.id.questionnaire_cydelix_web_search).setOnClickListener(this);
		findViewById(R.id.questionnaire_cydelix_recommendation).setOnClickListener(this);
		findViewById(R.id.questionnaire_cydelix_tv_ad).setOnClickListener(this);
		findViewById(R.id.questionnaire_cydelix_web_ad).setOnClickListener(this);
		findViewById(R.id.questionnaire_cydelix_magazine).setOnClickListener(this);
		findViewById(R.id.questionnaire_cydelix_appstore).setOnClickListener(this);
		findViewById(R.id.questionnaire_cydelix_other).setOnClickListener(this);

		View languageContainer = findViewById(R.id.languageContainer);
		if (languageContainer != null) {
			// A zero-length 0 to 0 alpha animation filled before and after hides the container
			// until the fade-in runs.
			Animation fadeOut = new AlphaAnimation(0, 0);
			fadeOut.setFillBefore(true);
			fadeOut.setFillAfter(true);
			fadeOut.setFillEnabled(true);
			fadeOut.setDuration(0);
			languageContainer.startAnimation(fadeOut);
		}

		TrackerEvents.logQuestionAsked("How did you hear about Cydelix?", 7);
	}

	@Override
	public void onResume() {
		super.onResume();

		DeviceUtilKt.trackScreenView("QuestionnaireHowDoYouKnowCydelixActivity");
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
		// An empty string, not null, is logged if the id matches none of the seven cases.
		String buttonName = "";
		switch (view.getId()) {
			case R.id.questionnaire_cydelix_web_search:
				buttonName = "Web_Search_Engine";
				break;
			case R.id.questionnaire_cydelix_recommendation:
				buttonName = "Recommendation";
				break;
			case R.id.questionnaire_cydelix_tv_ad:
				buttonName = "TV_Advertising";
				break;
			case R.id.questionnaire_cydelix_web_ad:
				buttonName = "Online_Advertising";
				break;
			case R.id.questionnaire_cydelix_magazine:
				buttonName = "Magazine/Newspaper";
				break;
			case R.id.questionnaire_cydelix_appstore:
				buttonName = "{Appstore}";
				break;
			case R.id.questionnaire_cydelix_other:
				buttonName = "Other";
				break;
		}
		TrackerEvents.logQuestionAnswered("How did you hear about Cydelix?", buttonName, 7);
		// The id is switched on a second time to pick the next screen; only the app store answer
		// differs, so every other id falls to default.
		switch (view.getId()) {
			case R.id.questionnaire_cydelix_appstore:
				if (!hasLanguageContainer()) {
					openAppstoreSearch();
				} else {
					startFadeOut(new HowDidYouKnowEnterAnimationListener(this));
				}
				break;
			default:
				if (!hasLanguageContainer()) {
					openWhyLanguageLearning();
				} else {
					startFadeOut(new HowDidYouKnowExitAnimationListener(this));
				}
		}
	}

	/**
	 * Looked up on each call, so the result reflects the current layout rather than a cached view.
	 */
	private boolean hasLanguageContainer() {
		return findViewById(R.id.languageContainer) != null;
	}

	/**
	 * Fades the container from fully opaque to transparent over 500 ms and keeps it transparent
	 * afterwards; callers check hasLanguageContainer first, since a missing container would make
	 * startAnimation run on null.
	 */
	private void startFadeOut(final Animation.AnimationListener fadeOutListener) {
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		fadeOut.setFillAfter(true);
		fadeOut.setFillEnabled(true);
		fadeOut.setAnimationListener(fadeOutListener);

		View languageContainer = findViewById(R.id.languageContainer);
		languageContainer.startAnimation(fadeOut);
	}

	/**
	 * Not private, so other classes in this package can call it; setFlags replaces any flags with
	 * NO_ANIMATION, which skips the system transition for the new screen.
	 */
	final void openAppstoreSearch() {
		Intent intent = new Intent(this, QuestionnaireAppstoreSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	final void openWhyLanguageLearning() {
		Intent intent = new Intent(this, QuestionnaireWhyLanguageLearningActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
}
