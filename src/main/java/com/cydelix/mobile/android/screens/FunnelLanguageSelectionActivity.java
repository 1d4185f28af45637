/*
 * First funnel screen: lists the supported learning languages, sorted, as tappable rows and stores
 * the user's choice. Each row's tag holds the language's ISO code, which onClick turns back into a
 * Language. A choice that matches the current reference language goes to the conflict screen,
 * after a 500 ms fade-out when the layout has a languageContainer. Any other choice is saved,
 * content state is reset, and the flow moves on to the spinning earth screen or the age
 * questionnaire. The container starts fully transparent and fades in whenever the window gains
 * focus.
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
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SupportedLanguage;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;

import java.util.Collections;
import java.util.List;

public class FunnelLanguageSelectionActivity extends FragmentActivity implements View.OnClickListener {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(this);

        setContentView(R.layout.funnel_language_selection);

        ViewGroup container = (ViewGroup)findViewById(R.id.funnel_language_selection_container);
        
        List<Language> supportedLanguages = SupportedLanguage.getLanguages();
        // Sorts the returned list in place by Language's natural order, so the rows appear in that
        // order.
        Collections.sort(supportedLanguages);
        
        for (Language lang : supportedLanguages) {
            View.inflate(this, R.layout.funnel_language_selection_item, container);
            
            // View.inflate with a parent attaches the new row to the container, so the row just
            // added is always its last child.
            TextView textView = (TextView)container.getChildAt(container.getChildCount() - 1);
            textView.setTag(lang.getIsoCode());
            textView.setOnClickListener(this);
            textView.setText(LanguageManager.getLanguageName(lang));
        }
        
        View container2 = findViewById(R.id.languageContainer);
        if (container2 != null) {
            // Make sure that container is transparent at the beginning.
            // Otherwise it will flicker.
            Animation transparentAnimation = new AlphaAnimation(0f, 0f);
            // A zero-length 0-to-0 alpha animation with fill before and after keeps the container
            // invisible until the fade-in in onWindowFocusChanged replaces it.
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
        DeviceUtilKt.trackScreenView("FunnelLanguageSelectionActivity");
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so returning to this window replays the 500 ms fade-in.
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
        Language newLearnLang = SupportedLanguage.fromIsoCode((String) view.getTag());
        // A tapped language that matches the reference language by ISO prefix is not saved here;
        // the conflict screen receives it and saves it together with a different reference
        // language.
        if (newLearnLang.matchesIsoPrefix(LanguageManager.getReferenceLanguage())) {
            View container = findViewById(R.id.languageContainer);
            if (container == null) {
                // No animation, switch to conflict screen.
                openConflictScreen(newLearnLang);
            } else {
                // Trigger fade out animation that will open new screen at the end.
                Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
                fadeOutAnimation.setDuration(500);
                fadeOutAnimation.setFillAfter(true);
                fadeOutAnimation.setFillEnabled(true);
                fadeOutAnimation.setAnimationListener(new LanguageAnimationListener(this, newLearnLang));
                container.startAnimation(fadeOutAnimation);
            }
        } else {
            // We can save here and continue to next screen.
            new StringBuilder("Switch language to: ").append(newLearnLang.getIsoCode());
            // The learning language is stored first; the content database is then released and
            // sync state cleared, so getInstance and checkInstalled run only after the new
            // language is in place.
            LanguageManager.setLearningLanguage(newLearnLang);
            ContentDatabase.release();
            LoginManager.clearSyncState();
            ContentDatabase.getInstance((Context) this).checkInstalled(this);
            // Users who have already seen the questionnaire skip it and go to the spinning earth
            // screen; both branches finish this screen, so it is not left on the back stack.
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
    /**
     * Passes the chosen language's ISO code to the conflict screen under the LEARNING_LANGUAGE
     * extra, which that screen reads in onCreate, then finishes this one.
     */
    final void openConflictScreen(Language newLearnLang) {
        Intent languageConflict = new Intent(this, FunnelLanguageSelectionConflictActivity.class);
        languageConflict.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        languageConflict.putExtra("com.cydelix.mobile.android.LEARNING_LANGUAGE", newLearnLang.getIsoCode());
        startActivity(languageConflict);
        finish();
    }

}
