/*
 * First questionnaire screen, asking the user's age range with seven buttons. On creation it
 * stores didShowQuestionaire as true and logs the question. A tap logs the chosen range as the
 * answer. Under-18 users then go on to the exact-age screen and everyone else to the
 * how-did-you-hear screen, after a 500 ms fade-out of languageContainer when the layout has one.
 * Neither path finishes this activity, so it stays on the back stack.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.id.R;

public class QuestionnaireAgeActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is committed synchronously as soon as the screen is created, before any answer,
        // so leaving without answering still leaves it true.
        SharedPreferences.Editor edit = UserPreferences.getInstance().appContext
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        edit.putBoolean("didShowQuestionaire", true);
        edit.commit();

        OrientationHelper.lockOrientation(this);
        setContentView(R.layout.questionnaire_age);
        findViewById(R.id.ageButtonYounger18).setOnClickListener(this);
        findViewById(R.id.ageButtonYounger24).setOnClickListener(this);
        findViewById(R.id.ageButtonYounger34).setOnClickListener(this);
        findViewById(R.id.ageButtonYounger44).setOnClickListener(this);
        findViewById(R.id.ageButtonYounger54).setOnClickListener(this);
        findViewById(R.id.ageButtonYounger64).setOnClickListener(this);
        findViewById(R.id.ageButtonOld).setOnClickListener(this);
        View container = findViewById(R.id.languageContainer);
        if (container != null) {
            // Make sure that container is transparent at the beginning.
            // Otherwise it will flicker.
            Animation transparentAnimation = new AlphaAnimation(0f, 0f);
            transparentAnimation.setFillBefore(true);
            transparentAnimation.setFillAfter(true);
            transparentAnimation.setFillEnabled(true);
            transparentAnimation.setDuration(0);
            container.startAnimation(transparentAnimation);            
        }
        // Index 1 pairs this question with its answer log in onClick.
        TrackerEvents.logQuestionAsked("How old are you?", 1);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        DeviceUtilKt.trackScreenView("QuestionnaireAgeActivity");
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fades the container in from the transparent start set in onCreate each time the window
        // gains focus.
        if (hasFocus) {
            View container = findViewById(R.id.languageContainer);
            if (container != null) {
                Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
                fadeInAnimation.setFillBefore(true);
                fadeInAnimation.setFillAfter(true);
                fadeInAnimation.setFillEnabled(true);
                fadeInAnimation.setDuration(500);
                container.startAnimation(fadeInAnimation);    
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        // An unknown view id leaves the range empty, and the empty answer is still logged before
        // the default branch navigates.
        String ageRange = "";
        switch (view.getId()) {
            case R.id.ageButtonYounger18:
                ageRange = "17_minus";
                break;
            case R.id.ageButtonYounger24:
                ageRange = "18-24";
                break;
            case R.id.ageButtonYounger34:
                ageRange = "25-34";
                break;
            case R.id.ageButtonYounger44:
                ageRange = "35-44";
                break;
            case R.id.ageButtonYounger54:
                ageRange = "45-54";
                break;
            case R.id.ageButtonYounger64:
                ageRange = "55-64";
                break;
            case R.id.ageButtonOld:
                ageRange = "65_plus";
                break;
	    default:
	        break;
        }
        TrackerEvents.logQuestionAnswered(
                "How old are you?", ageRange, 1);
        // Only the under-18 button goes to the exact-age screen; every other id, including unknown
        // ones, takes the default path.
        switch (view.getId()) {
            case R.id.ageButtonYounger18:
                if (!hasLanguageContainer()) {
                    // No animation, switch to exact age screen
                    openExactAgeQuestionnaire();
                } else {
                    // Trigger fade out animation that will open new screen at the end.
                    startFadeOutAnimation(new AgeEnterAnimationListener(this));
                }
                break;
            default:
                if (!hasLanguageContainer()) {
                    // No animation, switch to how did you hear screen
                    openHowDidYouHearQuestionnaire();
                } else {
                    // Trigger fade out animation that will open new screen at the end.
                    startFadeOutAnimation(new AgeExitAnimationListener(this));
                }
                break;
        }
    }
    
    private boolean hasLanguageContainer() {
        return findViewById(R.id.languageContainer) != null;
    }
    
    /**
     * Assumes languageContainer exists; onClick calls it only after hasLanguageContainer returns
     * true.
     */
    private void startFadeOutAnimation(Animation.AnimationListener animationListener) {
        Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(500);
        // Fill-after holds the container at alpha 0 once the 500 ms fade ends, instead of snapping
        // back to visible.
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setAnimationListener(animationListener);
        findViewById(R.id.languageContainer).startAnimation(fadeOutAnimation);
    }
    
    /**
     * Does not finish this screen, so pressing back from the exact-age screen returns here.
     */
    final void openExactAgeQuestionnaire() {
        Intent intent = new Intent(this, QuestionnaireExactAgeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
    
    /**
     * As with the exact-age screen, this activity stays underneath the how-did-you-hear screen.
     */
    final void openHowDidYouHearQuestionnaire() {
        Intent intent = new Intent(this, QuestionnaireHowDoYouKnowCydelixActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
