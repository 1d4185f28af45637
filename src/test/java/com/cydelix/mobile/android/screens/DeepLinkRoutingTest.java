package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Each cydelix:// link opens the screen it names, through the start page and the main activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class DeepLinkRoutingTest {

    @Before
    public void start() throws Exception {
        // The test backend runs before the app start is awaited, so each start page meets both
        // ready.
        Backend.start();
        AppStarted.await();
    }

    private static Intent forwarded(String link) throws Exception {
        CydelixAppStartPage page = StartScreensTest.launch(Uri.parse(link));
        // The link is the failure message, naming the link that didn't forward.
        assertTrue(link, page.isFinishing());
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(CydelixMobileAndroidActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void loggedInLinksOpenTheirPageInTheMainActivity() throws Exception {
        AppStarted.logInNewUser("links");
        ActivityController<CydelixMobileAndroidActivity> main =
                Robolectric.buildActivity(CydelixMobileAndroidActivity.class, forwarded("cydelix://settings")).setup();
        // Idling runs the fragment change that the link posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreensTest.shown(main.get()) instanceof SettingsFragment);

        // The lesson list link names its course in the uuid query, filled here with the active
        // course's name.
        String course = TutorialManager.getInstance(main.get()).getLastActiveCourse().getName();
        Object[][] routes = {
                {"purchases", PaymentScreenFragment.class}, {"rate", RatingFragment.class},
                {"invitefriends", InviteFriendsFragment.class}, {"courses", CourseListFragment.class},
                {"tutorials?uuid=" + course, TutorialListFragment.class}, {"mylanguages", MyLanguagesFragment.class},
                {"support", SupportSubjectFragment.class}, {"review", ReviewManagerFragment.class},
        };
        for (Object[] route : routes) {
            Intent intent = forwarded("cydelix://" + route[0]);
            // Pausing, delivering the new intent and resuming gives the running activity each link
            // the way a link tapped while it is in front arrives.
            main.pause().newIntent(intent).resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals((String) route[0], route[1], MainScreensTest.shown(main.get()).getClass());
        }

        // The privacy link opens no fragment but starts the web view activity with the Privacy
        // document type.
        main.pause().newIntent(forwarded("cydelix://privacy")).resume();
        Intent legal = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CydelixWebViewActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals(LegalDocumentType.Privacy, legal.getSerializableExtra("com.cydelix.mobile.android.TIP_TYPE"));
        main.pause().stop().destroy();
    }

    @Test
    public void loggedOutLinksOpenOnboardingAndLegalPagesOverTheStartPage() throws Exception {
        // No user logs in in this test, so the start page handles these links itself.
        CydelixAppStartPage page = StartScreensTest.launch(Uri.parse("cydelix://funnel"));
        assertEquals(FunnelLanguageSelectionActivity.class.getName(), StartScreensTest.nextStarted(page));
        page = StartScreensTest.launch(Uri.parse("cydelix://terms"));
        Intent legal = shadowOf(page).getNextStartedActivity();
        assertEquals(CydelixWebViewActivity.class.getName(), legal.getComponent().getClassName());
        assertEquals(LegalDocumentType.Terms, legal.getSerializableExtra("com.cydelix.mobile.android.TIP_TYPE"));
        page = StartScreensTest.launch(Uri.parse("cydelix://settings"));
        // The settings link starts nothing from the start page when no user is logged in.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
