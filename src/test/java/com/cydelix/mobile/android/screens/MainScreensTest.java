/*
 * Runs the main activity for a newly logged-in user and checks its screens: the home lesson pager,
 * the course and lesson lists, the download sheet, settings with logout, My languages and support.
 * launch keeps the controller that close destroys after each test and that the lesson list test
 * recreates. open swaps the right-hand fragment through FragmentNavigator, and shown reads it
 * back. The static helpers are package-visible for other tests, as DeepLinkRoutingTest uses shown.
 * switchLanguage and awaitSyncs wait for the background syncs that a language change starts by
 * polling their singletons.
 */
package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.dialog.PromptDialog;
import com.cydelix.mobile.android.en.dynamiccontent.DownloadMode;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.id.R;
import com.cydelix.standin.BackendSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Home, lesson list, settings, my languages, support, through the main activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class MainScreensTest {
    /**
     * The backend's record of what the app sent, read here for the support tickets.
     */
    private BackendSite backend;

    @Before
    public void logIn() throws Exception {
        // Each test logs in a new user through AppStarted.logInNewUser before any activity is
        // built.
        backend = AppStarted.logInNewUser("main");
    }

    /** Destroyed after the test, so its home fragment stops listening to the sync tasks. */
    private ActivityController<CydelixMobileAndroidActivity> controller;

    @After
    public void close() {
        // Null when a test never launched the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    CydelixMobileAndroidActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(CydelixMobileAndroidActivity.class, intent).setup();
        // Idling runs the fragment changes and posted work of the first layout.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static Fragment shown(CydelixMobileAndroidActivity activity) {
        // The frag_right container holds the screen on view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_right);
    }

    @Test
    public void homeShowsTheCurrentCoursesLessonsInItsPager() {
        CydelixMobileAndroidActivity activity = launch(new Intent());
        assertTrue(shown(activity) instanceof ScrollingHomeFragment);
        Course course = TutorialManager.getInstance(activity).getLastActiveCourse();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mainScrollView);
        assertTrue(course.getTutorials(activity).size() > 0);
        // The pager has one page per lesson of the active course.
        assertEquals(course.getTutorials(activity).size(), pager.getAdapter().getCount());
    }

    static Fragment open(CydelixMobileAndroidActivity activity, Class<?> cls) {
        // Idling lets the navigation's fragment change run before the fragment is read.
        FragmentNavigator.showRightFragment(activity.getSupportFragmentManager(), cls);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity);
    }

    @Test
    public void courseListCountsTheDoneLessonsAndLessonListRowsOpenTheirLessonOnTheHomePager() {
        CydelixMobileAndroidActivity activity = launch(new Intent());
        Course course = TutorialManager.getInstance(activity).getLastActiveCourse();
        // Status 2 marks the lesson done, as the count below shows: one of the course's six
        // lessons.
        course.getTutorials(activity).get(0).setStatus(2);
        open(activity, CourseListFragment.class);
        ListView courses = (ListView) activity.findViewById(R.id.listView);
        // The row at position 1 is the course whose first lesson was just marked done.
        TextView count = (TextView) courses.getAdapter().getView(1, null, courses).findViewById(R.id.lessons_number);
        assertEquals("1 lesson of 6 done", count.getText().toString());

        // The lesson list takes its course from the activity's intent, so the course is put there
        // before the fragment opens.
        activity.getIntent().putExtra("com.cydelix.mobile.android.COURSE", course);
        open(activity, TutorialListFragment.class);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        List<Tutorial> tutorials = course.getTutorials(activity);
        // One header row plus one row per lesson.
        assertEquals(tutorials.size() + 1, list.getAdapter().getCount());
        // recreated, as on rotation, the kept list fragment shows its lessons again
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(tutorials.size() + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        // The row's action button carries its list position as its tag.
        assertEquals(2, row.findViewById(R.id.actionButton).getTag());
        // Position 2 is the second lesson, because row 0 is the header; the check below confirms
        // this through tutorials.get(1).
        list.performItemClick(row, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The click stores the lesson in the activity's intent and returns to the home pager.
        assertEquals(tutorials.get(1), activity.getIntent().getParcelableExtra("com.cydelix.mobile.android.TUTORIAL"));
        assertTrue(shown(activity) instanceof ScrollingHomeFragment);
    }

    @Test
    public void lessonListWithoutACourseKeepsItsHeaderWhenItIsBoundAgain() {
        CydelixMobileAndroidActivity activity = launch(new Intent());
        open(activity, TutorialListFragment.class);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // With no course in the intent, only the header row is left.
        assertEquals(1, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        // Given back as convertView, the header view is reused.
        assertEquals(header, list.getAdapter().getView(0, header, list));
    }

    @Test
    public void downloadSheetShowsTheLanguageAndPurchaseTextsAndClosesOnClose() {
        CydelixMobileAndroidActivity activity = launch(new Intent());
        TriggerDialog sheet = new TriggerDialog(activity, DownloadManager.getInstance(activity),
                LanguageManager.getLearningLanguage(), DownloadMode.COURSE_LIST);
        sheet.show();
        TextView title = (TextView) sheet.findViewById(R.id.dynamic_content_trigger_view_title);
        assertEquals(activity.getString(R.string.dynamic_content_language_view_title), title.getText().toString());
        sheet.findViewById(R.id.dynamic_content_trigger_view_close).performClick();
        // A second of looper time lets the close finish before isShowing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sheet.isShowing());

        // after a purchase the sheet's texts have no placeholder left
        TriggerDialog purchase = new TriggerDialog(activity, DownloadManager.getInstance(activity),
                LanguageManager.getLearningLanguage(), DownloadMode.AFTER_PURCHASE);
        purchase.show();
        for (int id : new int[] {R.id.dynamic_content_trigger_view_action_subtitle, R.id.dynamic_content_trigger_view_action_message}) {
            assertFalse(((TextView) purchase.findViewById(id)).getText().toString().contains("{"));
        }
    }

    @Test
    public void settingsStoreTheReminderAndLogOutToTheStartPage() throws Exception {
        CydelixMobileAndroidActivity activity = launch(new Intent());
        open(activity, SettingsFragment.class);
        CheckBox reminder = (CheckBox) activity.findViewById(R.id.settings_menu_reminder_checkbox);
        reminder.performClick();
        // The preference is compared with the box's state after the click, so the test holds
        // whichever way the reminder started.
        assertEquals(reminder.isChecked(), UserPreferences.isLocalNotificationsEnabled());
        activity.findViewById(R.id.my_cydelix_logout_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout waits for a sync that the app's start may still be running in the background.
        for (int i = 0; i < 200 && LoginManager.isLoggedIn(); i++) {
            // Up to 200 rounds of 50 ms, about ten seconds, each idling the looper for posted
            // results.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(LoginManager.isLoggedIn());
        assertEquals(CydelixAppStartPage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The lesson titles of the pages that the home pager has laid out, the one shown and the next, sorted. */
    static List<String> homeLessonTitles(CydelixMobileAndroidActivity activity) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.mainScrollView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.tutorialTitleText)).getText().toString());
        }
        // Sorting makes the list independent of the order in which the pager keeps its children.
        Collections.sort(titles);
        return titles;
    }

    /**
     * Chooses the language in My languages (and the reference language on its conflict screen), confirms the prompt
     * and waits for the syncs that follow.
     */
    static void switchLanguage(CydelixMobileAndroidActivity activity, String... isoCodes) throws Exception {
        open(activity, MyLanguagesFragment.class);
        for (String isoCode : isoCodes) {
            // Entries are found by their ISO code tag; with no such tag findViewWithTag gives null
            // and the click throws.
            activity.findViewById(R.id.my_languages_container).findViewWithTag(isoCode).performClick();
            // Two seconds of looper time let each choice move on, such as to the conflict screen
            // after a clash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The choices must end on the confirmation prompt, whose positive button starts the
        // switch.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitSyncs(activity);
    }

    /** Waits for the syncs that a language change starts. */
    static void awaitSyncs(CydelixMobileAndroidActivity activity) throws Exception {
        // The switch gets two seconds to start its syncs before the loop checks them, since a sync
        // not yet running would end the wait at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Polls both singletons up to 200 times with 50 ms sleeps, about ten seconds, while either
        // still runs on its background thread.
        for (int i = 0; i < 200 && (SyncTask.getInstance(activity).getStatus() == AsyncTask.Status.RUNNING
                || LocalSyncTask.getInstance(activity).getStatus() == AsyncTask.Status.RUNNING); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle delivers what the finished tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myLanguagesSwitchesHomeToEachLanguageWithItsProgressAndSendsAClashToTheConflictScreen() throws Exception {
        CydelixMobileAndroidActivity activity = launch(new Intent());
        Tutorial spanish = TutorialManager.getInstance(activity).getLastActiveCourse().getTutorials(activity).get(0);
        // The first Spanish lesson is marked done, to check later that its progress outlasts the
        // switches.
        spanish.setStatus(2);

        // French, whose content was missing, then Spanish again with its completed lesson
        switchLanguage(activity, "fr");
        assertEquals("fr", LanguageManager.getLearningLanguage().getIsoCode());
        assertTrue(shown(activity) instanceof ScrollingHomeFragment);
        assertEquals(List.of("Greetings", "Speaking"), homeLessonTitles(activity));
        // Progress is kept for each language: the French course's first lesson starts at 0.
        assertEquals(0, TutorialManager.getInstance(activity).getLastActiveCourse().getTutorials(activity).get(0).getStatus());
        switchLanguage(activity, "es");
        assertEquals(List.of("Greetings", "Verbs: hablar"), homeLessonTitles(activity));
        // Back in Spanish, the done status set before the switches is still there.
        assertEquals(2, TutorialManager.getInstance(activity).getLastActiveCourse().getTutorials(activity).get(0).getStatus());
        // English clashes with the English reference: German, chosen on the conflict screen, titles the English course
        switchLanguage(activity, "en", "de");
        assertEquals(List.of("Begrüßungen"), homeLessonTitles(activity));
        // The English course's progress also starts at 0.
        assertEquals(0, TutorialManager.getInstance(activity).getLastActiveCourse().getTutorials(activity).get(0).getStatus());
    }

    @Test
    public void supportSendsTheMessageAsATicket() throws Exception {
        CydelixMobileAndroidActivity activity = launch(new Intent());
        open(activity, SupportSubjectFragment.class);
        // Mood icon 1 and subject icon 2 lead on to the message screen.
        activity.findViewById(R.id.support_mood_icon_1).performClick();
        activity.findViewById(R.id.support_subject_icon_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SupportMessageFragment);
        ((EditText) activity.findViewById(R.id.support_message_input_text)).setText("The audio is too quiet");
        // leaving the app and coming back keeps the typed message ready to send
        controller.pause().resume();
        // The message outlasted the pause, so submit is still enabled.
        assertTrue(activity.findViewById(R.id.support_message_submit_button).isEnabled());
        activity.findViewById(R.id.support_message_submit_button).performClick();
        // Waits up to 100 rounds of 50 ms, about five seconds, for the thank-you label that shows
        // once the ticket is sent.
        for (int i = 0; i < 100 && activity.findViewById(R.id.thank_you_message_label).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thank_you_message_label).getVisibility());
        // The newest ticket on the backend is the one just sent.
        String ticket = backend.tickets.get(backend.tickets.size() - 1).toString();
        assertTrue(ticket.contains("The audio is too quiet"));
        // the ticket names the mood and subject by the labels that the screen shows for them
        assertTrue(ticket.contains("subject: " + activity.getString(R.string.support_subject_2)));
        assertTrue(ticket.contains("mood: " + activity.getString(R.string.support_mood_1)));
    }
}
