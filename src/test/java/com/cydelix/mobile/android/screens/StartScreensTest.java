/*
 * Checks where the launcher activity CydelixAppStartPage sends the user: the start page when
 * logged out, the main activity when logged in, registration for a register deep link, and the
 * main activity once login or onboarding registration returns RESULT_OK. Each test builds
 * activities with Robolectric and reads the shadow's record of started activities instead of
 * running them. The backend is started once for the class, and each test first waits for
 * AppStarted so the app has finished starting before any screen is built.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.AppStarted;
import org.robolectric.RuntimeEnvironment;
import org.junit.BeforeClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.id.R;
import com.cydelix.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Start routing, deep links and onboarding, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Runs once, before any test of the class; the per-test wait below runs before each test.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void waitForTheAppStart() throws Exception {
        AppStarted.await();
    }

    /** The start page as the launcher opens it, after AppInitTask has reported ready. */
    static CydelixAppStartPage launch(Uri data) throws Exception {
        // ACTION_MAIN with optional data mimics a launcher start. A null Uri gives a plain launch,
        // and a cydelix URI gives a deep link.
        Intent intent = new Intent(Intent.ACTION_MAIN).setData(data);
        CydelixAppStartPage page = Robolectric.buildActivity(CydelixAppStartPage.class, intent).setup().get();
        // Waiting after setup and then idling the main looper lets whatever the page posted during
        // start-up run before the test checks what it started.
        AppStarted.await();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Takes the latest started activity off the shadow's record and returns its class name. If
     * nothing was started, the null intent throws and the test fails.
     */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutStartShowsTheStartPageWhoseStartButtonOpensTheLanguageChoice() throws Exception {
        CydelixAppStartPage page = launch(null);
        page.findViewById(R.id.appStartStartButton).performClick();
        // The start is checked after a second of looper time, so a delayed start is still caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The manifest makes this a multi-language app.
        assertEquals(FunnelLanguageSelectionActivity.class.getName(), nextStarted(page));
    }

    @Test
    public void loggedInStartOpensTheMainActivity() throws Exception {
        // Registering and logging in first means the launch below finds a logged-in user. The page
        // then starts the main activity and finishes itself.
        LoginManager.register("Ada", "ada.start@example.com", "secret1");
        LoginManager.loginWithEmail("ada.start@example.com", "secret1");
        CydelixAppStartPage page = launch(null);
        assertEquals(CydelixMobileAndroidActivity.class.getName(), nextStarted(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerDeepLinkOpensRegistrationOverTheStartPage() throws Exception {
        // The deep link leaves the start page showing, as its start button proves, and starts
        // registration for a result on top of it.
        CydelixAppStartPage page = launch(Uri.parse("cydelix://register"));
        assertNotNull(page.findViewById(R.id.appStartStartButton));
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CydelixRegisterActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void questionnaireAsksTheExactAgeOnlyUnder18() {
        // The under-18 button opens the exact-age question, while the under-34 button skips it for
        // the how-do-you-know question. Each nextStarted call removes one intent, so the second
        // check sees only the second click.
        QuestionnaireAgeActivity age = Robolectric.buildActivity(QuestionnaireAgeActivity.class).setup().get();
        age.findViewById(R.id.ageButtonYounger18).performClick();
        assertEquals(QuestionnaireExactAgeActivity.class.getName(), nextStarted(age));
        age.findViewById(R.id.ageButtonYounger34).performClick();
        assertEquals(QuestionnaireHowDoYouKnowCydelixActivity.class.getName(), nextStarted(age));
    }

    @Test
    public void loginFromWhyRegisterReturnsToTheStartPageWhichOpensMainAndEmailValidation() throws Exception {
        // The controller keeps this start page alive so the intent that login sends back can be
        // delivered to it with newIntent.
        ActivityController<CydelixAppStartPage> start =
                Robolectric.buildActivity(CydelixAppStartPage.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Waits on the initialization tied to this page's activity before the looper is idled.
        AppInitTask.waitUntilInitialized(start.get());
        shadowOf(Looper.getMainLooper()).idle();
        CydelixWhyRegisterActivity why = Robolectric.buildActivity(CydelixWhyRegisterActivity.class).setup().get();
        why.findViewById(R.id.loginButton).performClick();
        ShadowActivity.IntentForResult login = shadowOf(why).getNextStartedActivityForResult();
        assertEquals(CydelixLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Delivering RESULT_OK for the login request makes the why-register screen start the start
        // page again.
        shadowOf(why).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        Intent back = shadowOf(why).getNextStartedActivity();
        assertEquals(CydelixAppStartPage.class.getName(), back.getComponent().getClassName());
        // Handing that intent to the existing page is what makes it route. The page starts two
        // activities, which are read back latest first.
        start.newIntent(back);
        // E-mail validation is started last, on top of the main activity.
        assertEquals(EmailValidationActivity.class.getName(), nextStarted(start.get()));
        // The main activity was started before e-mail validation, so it comes off the record
        // second.
        assertEquals(CydelixMobileAndroidActivity.class.getName(), nextStarted(start.get()));
    }

    @Test
    public void registrationAtTheEndOfOnboardingTakesTheStartPageToTheMainActivity() throws Exception {
        CydelixAppStartPage page = launch(null);
        // The onboarding's spinning-earth screen is built directly, and startNextActivity asks for
        // registration with a result.
        SpinningEarthActivity earth = Robolectric.buildActivity(SpinningEarthActivity.class).setup().get();
        earth.startNextActivity();
        ShadowActivity.IntentForResult register = shadowOf(earth).getNextStartedActivityForResult();
        assertEquals(CydelixRegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // A successful registration finishes the earth screen and, once the looper runs, makes the
        // start page launched above open the main activity and finish.
        shadowOf(earth).receiveResult(register.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(earth.isFinishing());
        assertEquals(CydelixMobileAndroidActivity.class.getName(), nextStarted(page));
        assertTrue(page.isFinishing());
    }
}
