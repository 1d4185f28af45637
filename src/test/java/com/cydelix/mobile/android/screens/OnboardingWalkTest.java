/*
 * Robolectric test that walks the onboarding flow screen by screen on a device set to Italian.
 * Before the test, Backend.start() runs and app startup is awaited. next() takes the intent the
 * previous screen started, checks its target class and builds that activity from the same intent,
 * so each step receives the extras its predecessor set. The walk chooses the device's reference
 * language as the language to learn, resolves the resulting conflict by picking Spanish as
 * reference, answers the questionnaire and lets the earth screen run until it starts registration.
 * It then logs in a user directly and reads the home screen's lesson titles.
 */
package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.id.R;
import com.cydelix.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/**
 * The onboarding from the language choice through the questionnaire and the spinning earth to registration, on an
 * Italian device choosing Italian, whose course then shows on the home screen in the Spanish chosen as reference.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "it-rIT")
public class OnboardingWalkTest {

    @Before
    public void start() throws Exception {
        Backend.start();
        AppStarted.await();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns; if nothing was started, it is null
        // and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void choosingTheReferenceLanguageAsksForAnotherReferenceThenTheQuestionnaireLeadsToTheEarthAndHome() throws Exception {
        // The language buttons are found by tag, using the two-letter prefix of the ISO code as
        // the tag.
        String reference = LanguageManager.getReferenceLanguage().getIsoCode().substring(0, 2);
        FunnelLanguageSelectionActivity choice = Robolectric.buildActivity(FunnelLanguageSelectionActivity.class).setup().get();
        // Choosing the current reference language as the one to learn is what opens the conflict
        // screen.
        choice.findViewById(R.id.funnel_language_selection_container).findViewWithTag(reference).performClick();
        FunnelLanguageSelectionConflictActivity conflict = next(choice, FunnelLanguageSelectionConflictActivity.class);
        conflict.findViewById(R.id.language_select_conflict_container).findViewWithTag("es").performClick();
        // After the conflict is resolved, the language first picked is the learning language and
        // Spanish is the reference.
        assertEquals(reference, LanguageManager.getLearningLanguage().getIsoCode());
        assertEquals("es", LanguageManager.getReferenceLanguage().getIsoCode());

        QuestionnaireAgeActivity age = next(conflict, QuestionnaireAgeActivity.class);
        age.findViewById(R.id.ageButtonYounger18).performClick();
        QuestionnaireExactAgeActivity exact = next(age, QuestionnaireExactAgeActivity.class);
        exact.findViewById(R.id.ageButton3).performClick();
        QuestionnaireHowDoYouKnowCydelixActivity heard = next(exact, QuestionnaireHowDoYouKnowCydelixActivity.class);
        heard.findViewById(R.id.questionnaire_cydelix_appstore).performClick();
        QuestionnaireAppstoreSearchActivity store = next(heard, QuestionnaireAppstoreSearchActivity.class);
        store.findViewById(R.id.questionnaire_appstore_charts).performClick();
        QuestionnaireWhyLanguageLearningActivity why = next(store, QuestionnaireWhyLanguageLearningActivity.class);
        why.findViewById(R.id.questionnaire_language_learning_travel).performClick();
        SpinningEarthActivity earth = next(why, SpinningEarthActivity.class);

        // The three pages go by on their own, then the earth zooms out and registration opens.
        for (int i = 0; i < 30 && shadowOf(earth).peekNextStartedActivity() == null; i++) {
            // Moves the clock one second at a time, for up to 30 seconds, until the earth screen
            // starts something; peek leaves the intent in place so it can be read as a result
            // request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ShadowActivity.IntentForResult register = shadowOf(earth).getNextStartedActivityForResult();
        assertEquals(CydelixRegisterActivity.class.getName(), register.intent.getComponent().getClassName());

        // The registration screen itself is not driven; a user is logged in directly and the home
        // activity is built and idled.
        AppStarted.logInNewUser("onboarding");
        CydelixMobileAndroidActivity home = Robolectric.buildActivity(CydelixMobileAndroidActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The titles are expected in Spanish, the reference language chosen above, and in this
        // order.
        assertEquals(List.of("Hablar", "Saludos"), MainScreensTest.homeLessonTitles(home));
    }
}
