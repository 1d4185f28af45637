/*
 * Robolectric tests that drive the main activity through its options menu and check the screens
 * each item leads to: image credits, inviting friends, audio settings, lesson downloads, the
 * download sheet and the settings page. Each test first logs in a new user, then launches the
 * activity through launch(), which keeps the controller so close() can wind it down afterwards.
 * After each simulated click, idle() drains the main looper so that posted fragment transactions
 * and callbacks have run before any assertion reads the screen. shown() reads the fragment in the
 * right-hand container, which is how the tests check navigation. Tests that wait on background
 * work poll with short sleeps and looper idling for a fixed number of rounds and then assert, so
 * slow work fails an assertion instead of hanging the test.
 */
package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydelix.mobile.android.AppStarted;
import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.dynamiccontent.DownloadMode;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageFactory;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.SupportedLanguage;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.List;

/** Settings and audio settings, image credits, invite friends, downloads, through the main activity's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class MenuScreensTest {
    /**
     * Kept so close() can end the last launched activity; it stays null if a test fails before
     * launch(), and close() checks for that.
     */
    private ActivityController<CydelixMobileAndroidActivity> controller;

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so no test sees the previous test's user; the argument is passed
        // as it stands.
        AppStarted.logInNewUser("menu");
    }

    @After
    public void close() {
        // Removes the recording source installed by the audio test so that no later recorder reads
        // from it, then takes the activity through pause, stop and destroy in lifecycle order.
        ShadowAudioRecord.clearSource();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private CydelixMobileAndroidActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle afterwards lets work posted during startup finish before a test reads views.
        controller = Robolectric.buildActivity(CydelixMobileAndroidActivity.class, new Intent()).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs every task on the main looper that is due now, without moving the clock, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(CydelixMobileAndroidActivity activity) {
        // Whatever fragment occupies frag_right counts as the current screen; the result is null
        // if nothing is attached there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_right);
    }

    private static void menu(CydelixMobileAndroidActivity activity, int itemId) {
        // clickMenuItem returns false when no item with that id is handled, so a missing menu
        // entry fails here rather than later on a wrong screen.
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
        idle();
    }

    @Test
    public void imageCreditsListTheLicencesAndARowOpensItsLink() {
        CydelixMobileAndroidActivity activity = launch();
        menu(activity, R.id.action_settings);
        activity.findViewById(R.id.settings_menu_image_licenses_button).performClick();
        idle();
        assertTrue(shown(activity) instanceof ImageLicenseListFragment);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Scans the adapter for the licence with id 1 instead of assuming its position; if that
        // licence is absent, getItem eventually runs past the end and throws.
        int position = 0;
        while (((ImageLicense) list.getAdapter().getItem(position)).getId() != 1) {
            position++;
        }
        // Builds the row from the adapter with no recycled view, so the text checks don't depend
        // on which children the list has laid out.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("Hello", ((TextView) row.findViewById(R.id.imagelicense_title_text)).getText().toString());
        assertEquals("Cydelix", ((TextView) row.findViewById(R.id.imagelicense_author_text)).getText().toString());
        // The click is expected to start a VIEW intent carrying the licence's link, which is read
        // back as the next started activity.
        list.performItemClick(row, position, position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://media.example/credits/1", opened.getDataString());
    }

    @Test
    public void inviteFriendsSharesTheInvitationByEmailAndGoogle() {
        CydelixMobileAndroidActivity activity = launch();
        // A fake mail app is registered to resolve SEND intents of type plain/text, so the email
        // button finds a handler.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mailApp);
        menu(activity, R.id.action_invite);
        assertTrue(shown(activity) instanceof InviteFriendsFragment);
        activity.findViewById(R.id.invite_friends_screen_email_button).performClick();
        // The started intent wraps the SEND intent in EXTRA_INTENT, as a chooser does, so the
        // subject is read from the inner intent.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Learn Spanish with me", email.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.invite_friends_screen_google_button).performClick();
        // The second share button starts its intent for a result; the test feeds RESULT_OK back
        // and then checks that the invite screen is still the one shown.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.cydelix.com/mobile/"));
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(shown(activity) instanceof InviteFriendsFragment);
    }

    @Test
    public void audioSettingsShowTheMicLevelAndStoreTheGain() throws Exception {
        // The audio screen goes on to record only if the device reports a microphone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) (i % 2 == 0 ? 20000 : -20000);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see that it
                    // was asked to stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        CydelixMobileAndroidActivity activity = launch();
        menu(activity, R.id.action_settings);
        activity.findViewById(R.id.settings_menu_audio_button).performClick();
        idle();
        assertTrue(shown(activity) instanceof AudioSettingsFragment);
        // on a fresh install the screen asks for the microphone, and records once it is granted
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted in the shadow first, and then the result callback is delivered
        // by hand, because nothing answers the permission request on its own here.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        View meter = activity.findViewById(R.id.audio_settings_audio_volume_indicator);
        // The meter's private level field is read by reflection; it is a float that stays 0 until
        // the first reading reaches the main thread.
        java.lang.reflect.Field level = meter.getClass().getDeclaredField("level");
        level.setAccessible(true);
        // Up to 200 rounds: the sleep gives the recording thread time to produce data, and idleFor
        // moves the looper clock 20 ms so posted or delayed meter updates run; the loop stops at
        // the first non-zero level.
        for (int i = 0; i < 200 && level.getFloat(meter) == 0f; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(level.getFloat(meter) > 0f);
        SeekBar gain = (SeekBar) activity.findViewById(R.id.audio_settings_audio_gain_control);
        // No idle follows, so the listener fired by setProgress has to store the gain
        // synchronously for the next assertion to hold.
        gain.setProgress(7);
        assertEquals(7, UserPreferences.getInstance().getAudioGain());
    }

    @Test
    public void aLessonRowDownloadsItsZipAndCanBeCancelledAndRetried() throws Exception {
        CydelixMobileAndroidActivity activity = launch();
        menu(activity, R.id.action_courses);
        ListView courses = (ListView) activity.findViewById(R.id.listView);
        // Clicks the second laid-out row; getChildAt only works because setup and idle have
        // already laid the list out.
        courses.performItemClick(courses.getChildAt(1), 1, 1);
        idle();
        assertTrue(shown(activity) instanceof TutorialListFragment);
        ListView lessons = (ListView) activity.findViewById(R.id.listView);
        // Adapter item 1 and child view 1 are taken to be the same lesson, which holds while the
        // list is scrolled to the top.
        Tutorial first = (Tutorial) lessons.getAdapter().getItem(1);
        View row = lessons.getChildAt(1);
        View action = row.findViewById(R.id.actionButton);
        // The same button cycles through its states: the first click starts the download and shows
        // the progress bar, the second cancels it and hides the bar, and the third starts it
        // again.
        action.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.tutorial_download_progress_bar).getVisibility());
        action.performClick();
        assertFalse(DownloadManager.getInstance(activity).isDownloading(first));
        assertEquals(View.GONE, row.findViewById(R.id.tutorial_download_progress_bar).getVisibility());
        action.performClick();
        // Waits up to 200 rounds of 20 ms, draining the looper each round, for the lesson to
        // report itself downloaded.
        for (int i = 0; i < 200 && !first.isDownloaded(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(first.isDownloaded());
        // Once the lesson is downloaded, the button shows the open icon, and clicking it opens the
        // lesson, which the test sees as the tutorial extra on the activity's intent.
        assertEquals(R.drawable.tutorial_action_open, shadowOf(((ImageView) action).getDrawable()).getCreatedFromResId());
        action.performClick();
        idle();
        assertEquals(first, activity.getIntent().getParcelableExtra("com.cydelix.mobile.android.TUTORIAL"));
    }

    @Test
    public void theDownloadSheetDownloadsThePackageAfterACancelAndShowsAnError() throws Exception {
        CydelixMobileAndroidActivity activity = launch();
        // Builds the download sheet directly for the current learning language in tutorial mode
        // instead of reaching it through a menu.
        TriggerDialog sheet = new TriggerDialog(activity, DownloadManager.getInstance(activity),
                LanguageManager.getLearningLanguage(), DownloadMode.TUTORIAL);
        sheet.show();
        // The arrow starts the download and the cancel button stops it; after idle the download
        // container is visible again, ready for a retry.
        sheet.findViewById(R.id.dynamic_content_trigger_view_arrow).performClick();
        sheet.findViewById(R.id.dynamic_content_trigger_view_cancel_download).performClick();
        idle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dynamic_content_trigger_view_download_container).getVisibility());
        sheet.findViewById(R.id.dynamic_content_trigger_view_arrow).performClick();
        View finished = sheet.findViewById(R.id.dynamic_content_trigger_view_finish_container);
        // Polls up to 300 rounds of 20 ms for the finish container, whose message should then end
        // with a size in MB.
        for (int i = 0; i < 300 && finished.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, finished.getVisibility());
        assertTrue(((TextView) sheet.findViewById(R.id.dynamic_content_trigger_view_action_message)).getText().toString().endsWith(" MB"));
        // Moving the clock 3 seconds runs the sheet's delayed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(sheet.isShowing());

        TriggerDialog missing = new TriggerDialog(activity, DownloadManager.getInstance(activity),
                SupportedLanguage.fromIsoCode("sv"), DownloadMode.TUTORIAL);
        // The download for Swedish is expected to fail and show the error container; clicking the
        // error view then brings back the download container.
        missing.show();
        missing.findViewById(R.id.dynamic_content_trigger_view_arrow).performClick();
        View error = missing.findViewById(R.id.dynamic_content_trigger_view_error_container);
        for (int i = 0; i < 300 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        missing.findViewById(R.id.dynamic_content_trigger_view_error).performClick();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.dynamic_content_trigger_view_download_container).getVisibility());
    }

    @Test
    public void settingsStoreTheToggleSwitchTheReferenceLanguageDeleteDataAndOpenLegalPages() throws Exception {
        CydelixMobileAndroidActivity activity = launch();
        menu(activity, R.id.action_settings);
        CheckBox sound = (CheckBox) activity.findViewById(R.id.settings_menu_audiofeedback_checkbox);
        // performClick toggles the box, and the assertion compares the new state with the stored
        // preference, so it holds whichever value the box started with.
        sound.performClick();
        assertEquals(sound.isChecked(), UserPreferences.getInstance().isSoundFeedbackEnabled());

        // a downloaded and completed lesson counts as not downloaded after the delete, and stays completed
        Tutorial lesson = TutorialManager.getInstance(activity).getLastActiveCourse().getTutorials(activity).get(0);
        // Both values are set by hand on this same object, so the effect of the delete can be read
        // back from it afterwards.
        lesson.markDownloaded();
        lesson.setStatus(2);
        // The delete row opens a confirmation dialog, whose positive button is pressed before
        // idling.
        activity.findViewById(R.id.settings_menu_deletelessondata_row).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(lesson.isDownloaded());
        assertEquals(2, lesson.getStatus());

        // The terms button should start the web view activity with the Terms type in the TIP_TYPE
        // extra.
        activity.findViewById(R.id.settings_menu_terms_button).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(CydelixWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(LegalDocumentType.Terms, terms.getSerializableExtra("com.cydelix.mobile.android.TIP_TYPE"));

        // the Spanish course's lessons, titled in each reference language chosen
        assertEquals(List.of("Cumprimentos", "Verbos: hablar"), referenceLanguageHomeTitles(activity, "pt"));
        // The first language change ends on the home screen, so settings must be opened again
        // before the second change.
        menu(activity, R.id.action_settings);
        assertEquals(List.of("Hälsningar", "Verb: hablar"), referenceLanguageHomeTitles(activity, "sv"));
    }

    /** Chooses the reference language in the settings shown, confirms it and reads the home screen's lesson titles. */
    private static List<String> referenceLanguageHomeTitles(CydelixMobileAndroidActivity activity, String isoCode) throws Exception {
        // The language button opens a dialog fragment under the tag "dialog", whose languages list
        // and listView are read directly.
        activity.findViewById(R.id.settings_menu_language_button).performClick();
        idle();
        ReferenceLanguageDialog dialog = (ReferenceLanguageDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The click goes to the laid-out child at the language's index, so the list must already
        // show that row.
        int position = dialog.languages.indexOf(LanguageFactory.forLocale(isoCode));
        dialog.listView.performItemClick(dialog.listView.getChildAt(position), position, position);
        // OK raises a confirmation alert, whose positive button applies the change.
        dialog.getView().findViewById(R.id.select_language_ok_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the syncs started by the change before checking the reference language and
        // reading the home titles.
        MainScreensTest.awaitSyncs(activity);
        assertEquals(isoCode, LanguageManager.getReferenceLanguage().getIsoCode());
        return MainScreensTest.homeLessonTitles(activity);
    }
}
