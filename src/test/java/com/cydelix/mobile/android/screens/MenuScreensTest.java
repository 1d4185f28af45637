package com.cydelix.mobile.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;
import com.cydelix.standin.Backend;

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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** J13 audio settings, J15 image credits, J17 invite friends, J8 downloads, through the main activity's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class MenuScreensTest {
    private ActivityController<CydelixMobileAndroidActivity> controller;

    @Before
    public void logIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend.start();
        AppInitTask.waitUntilInitialized(RuntimeEnvironment.getApplication());
        String email = "menu" + System.nanoTime() + "@example.org";
        LoginManager.register("Ada", email, "secret1");
        LoginManager.loginWithEmail(email, "secret1");
    }

    @After
    public void close() {
        ShadowAudioRecord.clearSource();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private CydelixMobileAndroidActivity launch() {
        controller = Robolectric.buildActivity(CydelixMobileAndroidActivity.class, new Intent()).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(CydelixMobileAndroidActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_right);
    }

    private static void menu(CydelixMobileAndroidActivity activity, int itemId) {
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
        int position = 0;
        while (((ImageLicense) list.getAdapter().getItem(position)).getId() != 1) {
            position++;
        }
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("Hello", ((TextView) row.findViewById(R.id.imagelicense_title_text)).getText().toString());
        assertEquals("Cydelix", ((TextView) row.findViewById(R.id.imagelicense_author_text)).getText().toString());
        list.performItemClick(row, position, position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://media.example/credits/1", opened.getDataString());
    }

    @Test
    public void inviteFriendsSharesTheInvitationByEmailAndGoogle() {
        CydelixMobileAndroidActivity activity = launch();
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mailApp);
        menu(activity, R.id.action_invite);
        assertTrue(shown(activity) instanceof InviteFriendsFragment);
        activity.findViewById(R.id.invite_friends_screen_email_button).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Learn Spanish with me", email.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.invite_friends_screen_google_button).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.cydelix.com/mobile/"));
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(shown(activity) instanceof InviteFriendsFragment);
    }

    @Test
    public void audioSettingsShowTheMicLevelAndStoreTheGain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) (i % 2 == 0 ? 20000 : -20000);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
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
        View meter = activity.findViewById(R.id.audio_settings_audio_volume_indicator);
        java.lang.reflect.Field level = meter.getClass().getDeclaredField("level");
        level.setAccessible(true);
        for (int i = 0; i < 200 && level.getFloat(meter) == 0f; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(level.getFloat(meter) > 0f);
        SeekBar gain = (SeekBar) activity.findViewById(R.id.audio_settings_audio_gain_control);
        gain.setProgress(7);
        assertEquals(7, UserPreferences.getInstance().getAudioGain());
    }
}
