/*
 * Lets the user pick a reference language when the chosen learning language matches the current
 * one. The learning language arrives as an ISO code extra. One row is built for each known
 * language, sorted, except those that match it by ISO prefix; each row shows the
 * learning/reference pair and is tagged with the reference language's ISO code. Tapping a row
 * saves the learning language, applies the tagged reference language as the app language, resets
 * content state and moves on to the spinning earth screen or the age questionnaire, finishing this
 * screen.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.model.Language;
import com.cydelix.mobile.android.en.model.LanguageFactory;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SupportedLanguage;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;

import java.util.Collections;
import java.util.List;

public class FunnelLanguageSelectionConflictActivity extends FragmentActivity implements View.OnClickListener {
    
    /**
     * Parsed once in onCreate from the intent extra and reused by onClick for every row, since all
     * rows share the same learning language.
     */
    private Language learnLang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(this);
        setContentView(R.layout.funnel_language_selection_conflict);
        
        Intent intent = getIntent();
        
        String learnLangCode = intent.getStringExtra("com.cydelix.mobile.android.LEARNING_LANGUAGE");
        learnLang = SupportedLanguage.fromIsoCode(learnLangCode);
        TextView headerLabel = (TextView)findViewById(R.id.language_select_conflict_header);
        // The header's layout text, turned into a String by the empty-string concatenation, is
        // passed to getStringInLanguage together with the learning language, and the result
        // replaces it.
        headerLabel.setText(LanguageManager.getStringInLanguage(this, "" + headerLabel.getText(), learnLang));
                
        ViewGroup container = (ViewGroup)findViewById(R.id.language_select_conflict_container);
        
        // The candidates come from LanguageFactory.getAll rather than the supported learning
        // languages, so this list can differ from the first funnel screen's list.
        List<Language> supportedLanguages = LanguageFactory.getAll();
        Collections.sort(supportedLanguages);

        for (Language refLang : supportedLanguages) {
            // Skipping prefix matches means every offered reference language differs from the
            // learning language by ISO prefix, so the conflict cannot recur.
            if (!learnLang.matchesIsoPrefix(refLang)) {            
                View.inflate(this, R.layout.funnel_language_selection_conflict_item, container);
                
                View layoutView = container.getChildAt(container.getChildCount() - 1);
                // The tag holds the reference ISO code, which onClick passes to
                // LanguageFactory.forLocale.
                layoutView.setTag(refLang.getIsoCode());

                layoutView.setOnClickListener(this);
                TextView learnLangView = 
                    (TextView)layoutView.findViewById(R.id.learnLangLabel);
                learnLangView.setText(LanguageManager.getLanguageName(learnLang));
                TextView refLangView = 
                    (TextView)layoutView.findViewById(R.id.refLangLabel);
                refLangView.setText(LanguageManager.getLanguageName(refLang));
            }
        }
        View container2 = findViewById(R.id.languageContainer);
        if (container2 != null) {
            // Make sure that container is transparent at the beginning.
            // Otherwise it will flicker.
            Animation transparentAnimation = new AlphaAnimation(0f, 0f);
            transparentAnimation.setFillBefore(true);
            transparentAnimation.setFillAfter(true);
            transparentAnimation.setFillEnabled(true);
            transparentAnimation.setDuration(0);
            container2.startAnimation(transparentAnimation);            
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        DeviceUtilKt.trackScreenView("FunnelLanguageSelectionConflictActivity");
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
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
        // Switch language.
        Language newLearningLang = learnLang;
        new StringBuilder("Switch learning language to: ").append(newLearningLang.getIsoCode());
        // The learning language is saved and sync state cleared before the reference language is
        // applied; the content database is released and reopened last, after both languages are
        // set.
        LanguageManager.setLearningLanguage(newLearningLang);
        
        LoginManager.clearSyncState();
        Language newRefLang = LanguageFactory.forLocale((String)view.getTag());
        new StringBuilder("Switch reference language to: ").append(newRefLang);
        LanguageManager.applyAppLanguage(this, newRefLang);
        ContentDatabase.release();
        ContentDatabase.getInstance((Context) this).checkInstalled(this);
        // Open Spinning Earth or questionnaire screen.
        if (UserPreferences.getInstance().isQuestionnaireShown()) {
            // Open Spinning Earth Screen.
            final Intent spinningEarthIntent = new Intent(this, SpinningEarthActivity.class);
            spinningEarthIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(spinningEarthIntent);
            finish();
        } else {
            // Open questionnaire.
            Intent funnelLanguageSelection = new Intent(this, QuestionnaireAgeActivity.class);
            funnelLanguageSelection.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(funnelLanguageSelection);
            finish();
        }
        
    }

}
