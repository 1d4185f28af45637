/*
 * Hosts the app's root fragments and runs start-up and per-resume work. onCreate installs global
 * helpers. With storage mounted it also sets up billing, starts ApplicationStartTask and three
 * sync tasks, sets initialized and shows the home fragment; without storage it only shows the
 * storage dialog. onResume submits the syncs again, registers storage and network receivers that
 * onPause removes, routes a deeplink from the intent extras once initialized, and may show a
 * download or rating prompt. The back stack count sets back behavior and the action bar look, and
 * onNewIntent clears the stack and swaps the intent that onResume reads.
 */
package com.cydelix.mobile.android.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;

import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.billing.store.BillingServiceImpl;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.dynamiccontent.DownloadMode;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.model.AlphabetSyncTask;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.NetworkStateReceiver;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.rating.RatingPrompt;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.ExternalStorageRemovedReceiver;
import com.cydelix.mobile.android.en.util.PageNames;
import com.cydelix.mobile.android.id.R;

import java.util.List;

/**
 * Main activity hosting the root fragments.
 * Registers listeners for storage and network changes.
 */
public class CydelixMobileAndroidActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Singleton dialog to inform the user about missing sdcard
     */
    private AlertDialog sdCardDialog;

    /**
     * Menu object. used for keyhandling
     */
    private Menu menu;

    /**
     * Whether the start-up work has run and deeplinks are to be handled.
     */
    private boolean initialized = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init global context
        Context context = getApplicationContext();

        // Runs before setContentView and the fragment setup below.
        DisplayScale.init(context);

        // Temporary: Getting the current activity from basically anywhere.
        DeviceUtilKt.currentActivity = this;

        // schedule the local notifications
        LocalNotificationReceiver.scheduleNotification(this);

        // Lock the screen orientation
        OrientationHelper.lockOrientation(this);

        // we are in an activity. use the STREAM_MUSIC volume controls
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // setting up the exception handler for native memory crashes
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

        // The previous default handler is passed in so it stays reachable from the new one. A
        // re-created activity finds its handler already installed and does not wrap it again.
        if (!(oldHandler instanceof NativeMemoryCrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new NativeMemoryCrashHandler(this, oldHandler));
        }

        // we need to add a backstackchangedlistener, as the action bar behavior changes,
        // depending if there is a fragment on the backstack or not
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        new StringBuilder("application context: ").append(getApplicationContext());

        setContentView(R.layout.main);

        // Without mounted storage none of the start-up work runs and initialized stays false, so
        // onResume skips deeplinks; billing is not set up either.
        if (!DeviceUtilKt.isSdCardMounted()) {
            showSdCardDialog();
        } else {
            long freedisk = DeviceUtilKt.getInternalFreeSpace();
            new StringBuilder("free disk space: ").append(freedisk);
            freedisk = DeviceUtilKt.getExternalFreeSpace();
            new StringBuilder("free external space: ").append(freedisk);

            // set up billing
            BillingServiceImpl.getInstance().setUp(this, null);

            // run the start task in its own thread
            new Thread(new ApplicationStartTask(this)).start();

            // start the sync tasks
            AsyncTaskExecutor.execute(SyncTask.getInstance(getApplicationContext()));
            // onResume submits the same three tasks again, so a normal launch submits each of them
            // twice.
            AsyncTaskExecutor.execute(LocalSyncTask.getInstance(getApplicationContext()));
            AsyncTaskExecutor
                .execute(AlphabetSyncTask.getInstance(getApplicationContext()));

            this.initialized = true;
            // Home is shown only on an empty back stack, so a re-created activity keeps its
            // restored fragments and gets no second home entry.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                FragmentNavigator.showRightFragment(getSupportFragmentManager(), ScrollingHomeFragment.class);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        DeviceUtilKt.trackScreenView("CydelixMobileAndroidActivity");

        // Checked again on each resume; showSdCardDialog reuses one dialog and shows it only if it
        // is not already showing.
        if (!DeviceUtilKt.isSdCardMounted()) {
            showSdCardDialog();
        }

        AsyncTaskExecutor.execute(SyncTask.getInstance(getApplicationContext()));
        AsyncTaskExecutor.execute(LocalSyncTask.getInstance(getApplicationContext()));
        AsyncTaskExecutor
            .execute(AlphabetSyncTask.getInstance(getApplicationContext()));

        // sdcard mounted/unmounted listener
        IntentFilter filter = new IntentFilter(
            Intent.ACTION_MEDIA_EJECT);
        // The media broadcasts carry a file URI, so each filter needs the file scheme to match
        // them.
        filter.addDataScheme("file");
        registerReceiver(
            ExternalStorageRemovedReceiver.getInstance(), filter);
        filter = new IntentFilter(
            Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        // One receiver instance is registered for three actions, and the single unregister call in
        // onPause removes all three.
        registerReceiver(
            ExternalStorageRemovedReceiver.getInstance(), filter);
        filter = new IntentFilter(Intent.ACTION_MEDIA_SHARED);
        filter.addDataScheme("file");
        registerReceiver(
            ExternalStorageRemovedReceiver.getInstance(), filter);

        // connection changed receiver
        registerReceiver(
            NetworkStateReceiver.getInstance(),
            new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        // Deeplinks are routed only after the start-up work in onCreate ran or after onNewIntent
        // set the flag.
        if (initialized) {
            // read intent extras after resume
            Intent intent = getIntent();
            String deeplink = intent.getStringExtra("com.cydelix.mobile.android.DEEPLINK");
            // Each extra is removed after it is read, so a later resume with the same intent does
            // not open the page again.
            getIntent().removeExtra("com.cydelix.mobile.android.DEEPLINK");
            String uuid = intent.getStringExtra("com.cydelix.mobile.android.UUID");
            getIntent().removeExtra("com.cydelix.mobile.android.UUID");

            new StringBuilder("deeplink: ").append(deeplink)
                .append(" uuid: ").append(uuid);

            if (deeplink != null) {

                // open the page the deeplink points to
                if (deeplink.equals(PageNames.purchasesPage)) {
                    // Premium users are not sent to the payment screen; for them the link opens
                    // nothing.
                    if (!LoginManager.hasPremium()) {
                        FragmentNavigator.showRightFragment(getSupportFragmentManager(), PaymentScreenFragment.class);
                    }
                } else if (deeplink.equals(PageNames.ratePage)) {
                    FragmentNavigator.showRightFragment(getSupportFragmentManager(), RatingFragment.class);
                } else if (deeplink.equals(PageNames.invitefriendsPage)) {
                    FragmentNavigator.showRightFragment(getSupportFragmentManager(), InviteFriendsFragment.class);
                } else if (deeplink.equals(PageNames.coursesPage)) {
                    FragmentNavigator.showRightFragment(getSupportFragmentManager(), CourseListFragment.class);
                } else if (deeplink.equals(PageNames.tutorialsPage)) {

                    Course course = null;

                    // The uuid extra is looked up as a course name; a null, empty or unknown value
                    // leaves course null and the link opens nothing.
                    if (uuid != null && !uuid.isEmpty()) {
                        final ContentDatabase cdb = ContentDatabase.getInstance(getApplicationContext());
                        course = cdb.getCourseByName(uuid);
                    }

                    // the tutorial list needs a valid course object
                    if (course != null) {
                        // The activity's intent is replaced, so getIntent afterward holds only the
                        // course and title; any other extra on the old intent, DID_LOGIN included,
                        // is gone.
                        setIntent(new Intent()
                            .putExtra("com.cydelix.mobile.android.COURSE", course)
                            .putExtra("com.cydelix.mobile.android.TITLE", course.getTitle()));
                        new StringBuilder("course: ").append(course.getId())
                            .append(" ").append(course.getName());

                        FragmentNavigator.showRightFragment(getSupportFragmentManager(), TutorialListFragment.class);
                    }
                } else if (deeplink.equals(PageNames.settingsPage)) {
                    FragmentNavigator.showRightFragment(getSupportFragmentManager(), SettingsFragment.class);
                } else if (deeplink.equals(PageNames.mylanguagesPage)) {
                    AppInfo.getInstance();
                    // must be a multi-language app
                    if (AppInfo.isMultiLanguageApp(this)) {
                        FragmentNavigator.showRightFragment(getSupportFragmentManager(), MyLanguagesFragment.class);
                    }
                } else if (deeplink.equals(PageNames.supportPage)) {
                    FragmentNavigator.showRightFragment(getSupportFragmentManager(), SupportSubjectFragment.class);
                } else if (deeplink.equals(PageNames.reviewPage)) {
                    FragmentNavigator.showRightFragment(getSupportFragmentManager(), ReviewManagerFragment.class);
                } else if (deeplink.equals(PageNames.termsPage)) {
                    // Legal pages open in a separate web view activity rather than as fragments.
                    startActivity(new Intent(this, CydelixWebViewActivity.class)
                        .putExtra("com.cydelix.mobile.android.TIP_TYPE", LegalDocumentType.Terms));
                } else if (deeplink.equals(PageNames.privacyPage)) {
                    startActivity(new Intent(this, CydelixWebViewActivity.class)
                        .putExtra("com.cydelix.mobile.android.TIP_TYPE", LegalDocumentType.Privacy));
                }
            }
        }


        // show the download dialog if a free tutorial is available
        final ContentDatabase contentDatabase = ContentDatabase.getInstance((Context) this);
        // With a free tutorial and premium, DID_LOGIN gives the after-login dialog once, since the
        // flag is removed; otherwise an upgraded database gives the after-upgrade dialog. Without
        // both, only premium users get registerLessonCompletion, so a non-premium user gets
        // neither.
        if (contentDatabase.hasFreeTutorial() && LoginManager.hasPremium()) {
            if (getIntent().getBooleanExtra("com.cydelix.mobile.android.DID_LOGIN", false)) {
                getIntent().removeExtra("com.cydelix.mobile.android.DID_LOGIN");
                new TriggerDialog(this,
                    DownloadManager.getInstance(this),
                    LanguageManager.getLearningLanguage(),
                    DownloadMode.AFTER_LOGIN).show();
            } else if (contentDatabase.isUpgraded()) {
                new TriggerDialog(this,
                    DownloadManager.getInstance(this),
                    LanguageManager.getLearningLanguage(),
                    DownloadMode.AFTER_UPGRADE).show();
            }
        } else {
            if (LoginManager.hasPremium()) {
                new RatingPrompt(this, getSupportFragmentManager()).registerLessonCompletion();
            }
        }
    }

    /**
     * Creates a dialog once for missing sdcard
     * If dialog already exist it will be reused
     * (e.g. activity resumed after holding down home while
     * dialog is open)
     */
    private void showSdCardDialog() {
        if (this.sdCardDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.alert_no_sd_mounted_text));
            builder.setTitle(getResources().getString(R.string.alert_no_sd_mounted_title));
            // setCancelable(false) makes this button the only way out; its action is in
            // FinishActivityListener.
            builder.setPositiveButton("OK", new FinishActivityListener(this));

            // Never allow cancelation
            builder.setCancelable(false);

            this.sdCardDialog = builder.create();
        }

        if (!this.sdCardDialog.isShowing()) {
            this.sdCardDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // dismiss the dialog when the activity goes away
        if (this.sdCardDialog != null) {
            // Dismissed but kept, so the next onResume can show the same dialog again.
            this.sdCardDialog.dismiss();
        }
        // Pairs with the registrations in onResume; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(ExternalStorageRemovedReceiver
            .getInstance());
        unregisterReceiver(NetworkStateReceiver.getInstance());

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult(").append(requestCode)
            .append(",").append(resultCode).append(",").append(data).append(")");

        // Pass on the activity result to the helper for handling. There is none when storage was
        // missing at onCreate, which then skips the billing setup.
        if (BillingServiceImpl.getBillingHelper() != null) {
            BillingServiceImpl.getBillingHelper().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the intent extras so that they are not lost in the activity lifecycle
        Bundle delIntent = getIntent().getExtras();
        if (delIntent != null) {
            // All current intent extras, deeplink ones included unless already removed, are copied
            // into the saved state.
            outState.putAll(delIntent);
            for (String key : delIntent.keySet()) {
                new StringBuilder("KEY: ").append(key).append("  VALUE: ").append(delIntent.get(key));
            }
        }
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Pops only while more than one entry is on the stack; with one or none the activity
        // finishes instead of showing an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            // finish on the last fragment
            finish();
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key opens action_menu only once onCreateOptionsMenu stored a menu that
                // has it; otherwise it goes to the default handling.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && this.menu != null && this.menu.findItem(R.id.action_menu) != null) {
                    this.menu.performIdentifierAction(R.id.action_menu, 0);
                    return true;
                }
                // otherwise fall through to the default handling
            default:
                return super.onKeyUp(keyCode, event);
        }

    }

    @Override
    public void onBackStackChanged() {
        //adapt back button according to stack count
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        new StringBuilder("onBackStackChanged: count=").append(count);

        // At one entry (home) there is no up arrow or title and the bar is transparent; from two
        // entries on these are enabled and the solid background is used.
        getActionBar().setDisplayHomeAsUpEnabled(count > 1);
        getActionBar().setDisplayShowTitleEnabled(count > 1);
        getActionBar().setHomeButtonEnabled(count > 1);

        getActionBar().setBackgroundDrawable(getResources().
            getDrawable(count > 1
                ? R.drawable.actionbar_background
                : R.drawable.actionbar_background_transparent)
        );

        List<Fragment> frags = getSupportFragmentManager().getFragments();
        // The fragment at index count - 1 is taken as the top one and must implement
        // OnCompleteListener, or the cast throws. For example, count 2 with three fragments in the
        // list gives frags.get(1).
        if (frags != null && count > 0 && count <= frags.size()) {
            OnCompleteListener fragment = (OnCompleteListener) frags.get(count - 1);
            if (fragment != null) {
                fragment.onComplete();
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A new intent counts as initialized even when storage was missing in onCreate, so the
        // onResume that follows routes its deeplink.
        this.initialized = true;
        // pop the back stack
        FragmentNavigator.clearBackStack(getSupportFragmentManager());
        // The stack is cleared before the intent is replaced, so the following onResume reads the
        // new extras over an empty stack.
        setIntent(intent);

        // handle push payloads of the new intent
        com.zenleren.sdk.PushHandler pushHandler = new com.zenleren.sdk.PushHandler();
        final Bundle extras = intent.getExtras();
        // All extras of the new intent go to the push handler, tagged with the source label
        // "Activity.getIntent".
        pushHandler.handlePushPayload(extras, "Activity.getIntent");
    }
}
