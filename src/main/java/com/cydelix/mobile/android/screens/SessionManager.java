package com.cydelix.mobile.android.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.cydelix.mobile.android.en.dialog.PromptDialog;
import com.cydelix.mobile.android.en.dialog.PromptDialogType;
import com.cydelix.mobile.android.en.model.AlphabetSyncTask;
import com.cydelix.mobile.android.en.model.CyrillicAlphabet;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.model.UserAccount;
import com.cydelix.mobile.android.en.settings.AppSettings;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.util.VocabularyPlayerService;

/**
 *	SessionManager syncs the session data or logs the user out.
 */
public final class SessionManager {
	/**
	 * Make it a singleton
	 */
	private static SessionManager	instance = null;

	/**
	 * Holds only the application context, so the singleton never keeps an activity alive.
	 */
	Context			appContext;
	ProgressDialog	progressDialog;

	static void dismissProgressDialog(SessionManager sessionManager) {
		// Requires sync to have created progressDialog first; otherwise this throws on null.
		sessionManager.progressDialog.dismiss();
	}

	// Either shows the prompt dialog or schedules the restart
	static void finishSync(SessionManager sessionManager, CydelixMobileAndroidActivity activity) {
		// The settings are reset before shouldShowPrompt is read again below.
		AppSettings.reset();
		// Assumes the current activity is a FragmentActivity; any other type throws
		// ClassCastException.
		FragmentNavigator.clearBackStack(((FragmentActivity) DeviceUtilKt.currentActivity).getSupportFragmentManager());
		if (AppSettings.getInstance(sessionManager.appContext).shouldShowPrompt() && LoginManager.isLoggedIn()) {
			PromptDialog dialog = new PromptDialog(activity, UserAccount.get(sessionManager.appContext),
					LanguageManager.getLearningLanguage(), PromptDialogType.AFTER_SYNC);
			// The dismiss listener receives the manager, so work can continue once the prompt is
			// closed.
			dialog.setOnDismissListener(new OwnerDismissListener(sessionManager));
			dialog.show();
		} else {
			sessionManager.scheduleRestart();
		}
	}

	public static SessionManager getInstance(Context context) {

		// Only the first caller's context is kept; later contexts are ignored.
		if (instance == null) {
			instance = new SessionManager();
			instance.appContext = context.getApplicationContext();
		}
		return instance;
	}

	protected SessionManager() {
	}

	/**
	 * Cancels running downloads and syncs the data while a progress dialog is shown
	 */
	public final void sync(CydelixMobileAndroidActivity currentActivity) {
		// Stop downloads
		LocalSyncTask.getInstance(appContext).cancel(true);
        SyncTask.getInstance(appContext).cancel(false);

		// Show a blocking progress dialog while syncing
		progressDialog = new ProgressDialog(DeviceUtilKt.currentActivity);
		// Non-cancelable, so the back key cannot dismiss it while the sync runs.
		progressDialog.setCancelable(false);
		progressDialog.show();

		TaskCompletionWatcher logoutWatcher = new TaskCompletionWatcher();
		logoutWatcher.setListener(new LogoutCallback(this, currentActivity));

	}

	final void scheduleRestart() {
		// Posts after 1000 ms to the calling thread's looper, which must exist for new Handler().
		new Handler().postDelayed(new CacheRefreshTask(this), 1000);
	}

	/**
	 * Logs the User out of the app
	 * 1. Stop the trainer service
	 * 2. Abort running alphabet downloads
	 * 3. Delete the alphabet cache
	 * 4. Schedule the logout
	 */
	public final void logout() {
		// Stop the trainer service
		DeviceUtilKt.appContext.stopService(new Intent(DeviceUtilKt.appContext, VocabularyPlayerService.class));

		// Stop alphabet downloads
		AlphabetSyncTask.getInstance(DeviceUtilKt.appContext).cancel(true);

		// Delete alphabet cache
		CyrillicAlphabet.deleteAll();

		// Finally schedule the logout

		TaskCompletionWatcher logoutWatcher = new TaskCompletionWatcher();
		logoutWatcher.setListener(new StartPageCallback(this));
	}
}
