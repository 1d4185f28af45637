/*
 * Entry activity that decides where a launch goes. routeFromIntent sends a URI with scheme cydelix
 * and a host to handleDeepLink and a logged-in user straight to the main activity. Everyone else
 * gets the start page with start and login buttons. openOnboarding chooses the first funnel
 * screen, and the login and register screens share one request code so their results return
 * through onActivityResult. onNewIntent handles links, finished logins and push payloads that
 * reach a running instance. A ten-minute navigation timer, restarted on each focus gain, and a
 * local login broadcast receiver are both removed in onDestroy.
 */
package com.cydelix.mobile.android.screens;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import com.adjust.sdk.aa;
import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.trainer.DisplayScale;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.util.PageNames;
import com.cydelix.mobile.android.id.R;
import com.google.android.gms.analytics.f;
import com.zenleren.sdk.PushHandler;
import com.zenleren.sdk.util.BundleUtil;

public class CydelixAppStartPage extends FragmentActivity implements View.OnClickListener {
	private TextView startButton;
	private TextView claimLabel;
	private TextView loginButton;

	/**
	 * Set to true when the login screen opens or the start animation begins. It is cleared
	 * whenever the window regains focus.
	 */
	boolean transitionInProgress = false;
	
	/**
	 * Registered for loginCompletedEvent only in the logged-out branch of routeFromIntent, and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver loginCompletedReceiver = new StartPageReceiver(this);

	/**
	 * Together with timeoutRunnable, this holds the pending DelayedNavigationTask so that it can
	 * be cancelled. Both are replaced on each focus gain, so at most one runnable is pending.
	 */
	private Handler timeoutHandler;
	private Runnable timeoutRunnable;

    /**
     * Counts logo taps toward the twelve-tap animation.
     */
    private int logoTapCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The splash layout comes first. routeFromIntent swaps in app_start_page only in its
		// logged-out, non-link branch.
		setContentView(R.layout.splash);
		
		DisplayScale.init(getApplicationContext());
		OrientationHelper.lockOrientation(this);
		
		ImageBlacklist.loadBlacklist();

		AppInitTask.runWhenInitialized(new StartPageInitCallback(this));

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The flag defaults to false, so an ordinary launch logs nothing. A missing
			// notification id is logged as 0.
			final boolean startFromNotification =
					extras.getBoolean("CydelixAppStartPage.startFromNotification", false);
			if (startFromNotification) {
				TrackerEvents.logLocalNotificationAction("mobile:local_notification:clicked",
						extras.getInt("cydelix_notification_id", 0));
			}
		}
	}


	final void routeFromIntent()
	{
		// always force reference language to be used for all text in the app (instead of default language)
		LanguageManager.applyAppLanguage(this, LanguageManager.getReferenceLanguage());

		Uri data = getIntent().getData();

		// The link is cleared on the activity's own intent, so a later call here, including the
		// one made from handleDeepLink, finds no data and cannot handle the same link twice.
		getIntent().setData(null); // consume it

		// Only cydelix URIs with a host are deep links. Anything else falls through to the normal
		// start routing.
		if (data != null && data.getScheme() != null && data.getScheme().equals("cydelix") && data.getHost() != null) {
			aa.a(data);
			handleDeepLink(data);
		} else if (LoginManager.isLoggedIn()) {

			// do not repeat login or registration sequence once user has a session ready
			startActivity(BundleUtil.copyD360Extra(
					new Intent(CydelixAppStartPage.this, CydelixMobileAndroidActivity.class),
					getIntent().getExtras()));
			// Finishing takes the start page off the back stack, so Back from the main activity
			// does not return here.
			finish();

		} else {

			// A deep link routes again while the page is open: the receiver is registered once.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(loginCompletedReceiver);
			LocalBroadcastManager.getInstance(this).registerReceiver(loginCompletedReceiver, new IntentFilter("loginCompletedEvent"));

			// The three button and label fields are assigned only after this layout is set, which
			// is why onRestart checks them for null.
			setContentView(R.layout.app_start_page);
			loginButton = ((TextView) findViewById(R.id.appStartLoginButton));
			loginButton.setOnClickListener(this);
			startButton = ((TextView) findViewById(R.id.appStartStartButton));
			startButton.setOnClickListener(this);
			claimLabel = ((TextView) findViewById(R.id.claimLabel));

			// show language name when app not in multi language mode
			if (!AppInfo.getInstance().isMultiLanguageApp(this)) {
				claimLabel.setVisibility(View.GONE);

				TextView language = ((TextView) findViewById(R.id.appStartLanguage));
				language.setVisibility(View.VISIBLE);

				// Builds a name such as langvar0_en from an API code EN. Locale.ROOT keeps the
				// lowercasing independent of the device locale.
				String resource_name = "langvar0_" + LanguageManager.getLearningLanguage().getApiCode().toLowerCase(Locale.ROOT);
				int resourceId = getResources().getIdentifier(resource_name, "string", getPackageName());
				// getIdentifier returns 0 when no string has that name, and the view then keeps
				// its current text.
				if (resourceId > 0) {
					language.setText(resourceId);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
	    // Pairs with the registration in routeFromIntent. Removing the pending runnable as well
	    // stops DelayedNavigationTask from running after the activity is destroyed.
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(loginCompletedReceiver);
		if (timeoutHandler != null) {
			if (timeoutRunnable != null) {
				timeoutHandler.removeCallbacks(timeoutRunnable);
			}
		}
	    super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			transitionInProgress = false;
			if (findViewById(R.id.appStartStartContainer) != null) {
				// Undoes what animateStartButton left behind: the scale held by fillAfter and the
				// cleared button label.
				findViewById(R.id.appStartStartContainer).clearAnimation();
				startButton.setText(R.string.button_label_start);
				if (timeoutHandler != null && timeoutRunnable != null) {
					timeoutHandler.removeCallbacks(timeoutRunnable);
				}
				timeoutHandler = new Handler();
				timeoutRunnable = new DelayedNavigationTask(this);
				// 600000 ms is ten minutes. Each focus gain cancels the old runnable and restarts
				// the full count, so the task only runs after ten minutes with no new focus gain.
				timeoutHandler.postDelayed(timeoutRunnable, 600000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appStartStartButton:
			AnalyticsTracker.startOnboarding();
			animateStartButton();
			break;
		case R.id.appStartLoginButton:
			transitionInProgress = true;
			// The result comes back in onActivityResult under ACTIVITY_REQUEST_LOGIN_LESSON.
			startActivityForResult(new Intent(this, CydelixLoginActivity.class), ACTIVITY_REQUEST_LOGIN_LESSON);
			break;
		}
	}

	final void animateStartButton()
	{
		transitionInProgress = true;
		// The label is emptied so that it does not stretch with the container.
		// onWindowFocusChanged puts it back.
		startButton.setText(null);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The factors are based on the button, not the container. For example, a 1920 px tall
		// screen and a 120 px button give 3840 / 120 = 32, so the button grows to about twice the
		// screen height. Likewise 1080 px and a 540 px width give 4.
		float scaleY = (metrics.heightPixels * 2) / startButton.getHeight();
		float scaleX = (metrics.widthPixels * 2) / startButton.getWidth();

		View startContainer = findViewById(R.id.appStartStartContainer);
		// The pivot is the container's centre in pixels, so the container grows evenly outward. It
		// runs for 300 ms, and fillAfter holds the enlarged frame until the animation is cleared.
		ScaleAnimation scale =
				new ScaleAnimation(1f, scaleX, 1f, scaleY, startContainer.getWidth() / 2, startContainer.getHeight() / 2);
		scale.setDuration(300);
		scale.setFillAfter(true);
		scale.setAnimationListener(new StartPageAnimationListener(this));

		startContainer.startAnimation(scale);
	}

	/**
	 * The branches are tested in order: a multi-language app always gets language selection, and
	 * the conflict check comes before the questionnaire flag. The start page is not finished here,
	 * so it stays beneath the funnel screen.
	 */
	final void openOnboarding(){
		if (AppInfo.getInstance().isMultiLanguageApp(this)) {
			
			// in multilanguage mode, display language selection page
			Intent intent = new Intent(this, FunnelLanguageSelectionActivity.class);
			// setFlags replaces all intent flags, so NO_ANIMATION is the only flag set. The same
			// holds for each branch below.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			
		} else if (LanguageManager.getLearningLanguage().matchesIsoPrefix(LanguageManager.getReferenceLanguage())) {
			
			// in fixed language mode, display error page that language is not available
			Intent intent = new Intent(this, FunnelLanguageSelectionConflictActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Passes the learning language's ISO code to the conflict page.
			intent.putExtra("com.cydelix.mobile.android.LEARNING_LANGUAGE", LanguageManager.getLearningLanguage().getIsoCode());
			startActivity(intent);			
			
		} else if (UserPreferences.getInstance().isQuestionnaireShown()) {

			// questionnaire was already shown
			Intent intent = new Intent(this, SpinningEarthActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			
		} else {
			
			// start questionnaire by asking for age
			Intent detailProfileIntent = new Intent(this, QuestionnaireAgeActivity.class);
			detailProfileIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(detailProfileIntent);
			
		}				
	}

	private void openMainAfterLogin()
	{
		// The extra name matches the one onNewIntent tests before it calls this method.
		startActivity(new Intent(this, CydelixMobileAndroidActivity.class)
				.putExtra("com.cydelix.mobile.android.DID_LOGIN", true));

		// check if email must be validated
		if (!LoginManager.hasUserSession()) {
			// This is started after the main activity, so when there is no user session it opens
			// on top of it.
			startActivity(new Intent(this, EmailValidationActivity.class));
		}

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder("requestCode=").append(requestCode).append(",resultCode=").append(resultCode).append(",data=").append(data);
		if (requestCode == ACTIVITY_REQUEST_LOGIN_LESSON) {
			// Any result other than RESULT_OK falls through to the extras check, and without
			// extras nothing happens.
			if (resultCode == RESULT_OK) {
				openMainAfterLogin();				
			} else {
				
				// don't waste start button tap (show login or register)
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// login is tested before register, so if both flags are true the login
						// screen opens. Both screens reuse the request code, so their results loop
						// back here.
						if (extras.getBoolean("login")) {
							startActivityForResult(new Intent(this, CydelixLoginActivity.class), ACTIVITY_REQUEST_LOGIN_LESSON);
						} else if (extras.getBoolean("register")) {
							startActivityForResult(new Intent(this, CydelixRegisterActivity.class), ACTIVITY_REQUEST_LOGIN_LESSON);
						}
					}
				}
			}
		}
	}

	public void cydelixLogoTapped(View v) {

        // tracking
        com.google.android.gms.analytics.j tracker = CydelixApplication.tracker;
        f builder = new f();
        builder.a("&ec", "UI_ACTION");
        builder.a("&ea", "IMAGE_TAPPED");
        builder.a("&el", "app_start_cydelix_logo");
        tracker.a(builder.a());

        // easter egg animation for tapping cydelix logo a dozen of time
        if (++logoTapCount == 12) {
            // Resetting at twelve means taps 24, 36 and so on replay the animation.
            logoTapCount = 0;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.propeller);
            v.startAnimation(animation);
        }
	}

	@Override
	public void onResume()
	{
		super.onResume();
		DeviceUtilKt.trackScreenView("CydelixAppStartPage");
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		// These views stay null until the logged-out branch of routeFromIntent has run, and in
		// that case the texts are left alone.
		if (claimLabel != null && startButton != null && loginButton != null) {
			claimLabel.setText(R.string.startscreen_subtitle_claim);
			startButton.setText(R.string.button_label_start);
			loginButton.setText(R.string.app_start_register_or_login_button_title);
		}
	}

	private void handleDeepLink(Uri data) {
		// The host is non-null here because both callers check getHost before calling this method.
		String host = data.getHost();
		new StringBuilder("host: ").append(host);

		String path = data.getPath();
		List<String> params = data.getPathSegments();
		new StringBuilder("path: ").append(path).append(" segments: ").append(params);

		// The host goes along as the DEEPLINK extra. The uuid query parameter goes along as UUID,
		// and it is null when the URI lacks it. setIntent is never called, so getIntent here still
		// returns the intent that created the activity.
		if (LoginManager.isLoggedIn()) {
			// already logged in: pass the deep link on to the main activity
			startActivity(BundleUtil.copyD360Extra(
					new Intent(CydelixAppStartPage.this, CydelixMobileAndroidActivity.class)
					.putExtra("com.cydelix.mobile.android.DEEPLINK", host)
					.putExtra("com.cydelix.mobile.android.UUID", data.getQueryParameter(PageNames.uuidPage)),
					getIntent().getExtras()));
			finish();
		} else {
			// first check for new user deep links
			routeFromIntent();

			// The host is compared with PageNames constants. Any other host leaves the user on the
			// start page built above.
			if (host.equals(PageNames.registerPage)) {
				startActivityForResult(new Intent(this, CydelixRegisterActivity.class), ACTIVITY_REQUEST_LOGIN_LESSON);
			} else if (host.equals(PageNames.funnelPage)) {
				openOnboarding();
			} else if (host.equals(PageNames.termsPage)) {
				startActivity(new Intent(this, CydelixWebViewActivity.class).putExtra(("com.cydelix.mobile.android.TIP_TYPE"), LegalDocumentType.Terms));
			} else if (host.equals(PageNames.privacyPage)) {
				startActivity(new Intent(this, CydelixWebViewActivity.class).putExtra(("com.cydelix.mobile.android.TIP_TYPE"), LegalDocumentType.Privacy));
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		final Uri data = intent.getData();
		aa.a(data);

		// search data is our first priority
		if (data != null && data.getScheme() != null && data.getScheme().equals("cydelix") && data.getHost() != null) {
			handleDeepLink(data);
		} else if (intent.getBooleanExtra("com.cydelix.mobile.android.DID_LOGIN", false)) {
			openMainAfterLogin();
		} else {
			PushHandler pushHandler = new PushHandler();
			// getExtras returns null when the intent carries no extras, and that null is passed on
			// as is.
			Bundle extras = intent.getExtras();
            pushHandler.handlePushPayload(extras, "Activity.getIntent");
		}
	}

	/**
	 * The login and register screens share this code, so onActivityResult treats both results the
	 * same way.
	 */
	public static final int ACTIVITY_REQUEST_LOGIN_LESSON = 14;

}
