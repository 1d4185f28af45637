/*
 * Runs a sign-up screen offering email, Facebook and Google+ registration. The email path fades
 * through panels 0 to 3, and registerStep records which panel is visible. Back and the close
 * button each step back one panel, and close cancels the activity only at step 0. The name and
 * email continue buttons each send their field in a background task, and the final register button
 * starts a RegistrationTask once the privacy box is checked. Google+ first needs the GET_ACCOUNTS
 * permission and the API client's state checks, then starts a background task for the token, which
 * requestGoogleToken posts back to the UI thread. Each time the screen is shown, a provider is
 * chosen or a registration ends, an analytics event is saved.
 */
package com.cydelix.mobile.android.screens;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.analytics.Provider;
import com.cydelix.mobile.android.en.model.ContentRequestTask;
import com.cydelix.mobile.android.en.model.DataRequestTask;
import com.cydelix.mobile.android.en.model.RegistrationTask;
import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.LegalPageLoader;
import com.cydelix.mobile.android.id.R;
import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CydelixRegisterActivity extends FragmentActivity implements View.OnClickListener, View.OnKeyListener,
		com.facebook.t, com.google.android.gms.common.api.r, com.google.android.gms.common.api.s {

	/**
	 * Must be checked before an email registration starts; onActivityResult also sets it from the
	 * privacy page's result for request code 1000.
	 */
	private CheckBox privacyCheckBox;
	/**
	 * Built once in onCreate with this activity registered for both connection callback
	 * interfaces; the same instance is queried in connectGoogle and handed to the token request.
	 */
	com.google.android.gms.common.api.p googleApiClient;
	/**
	 * Created and registered in onCreate; onActivityResult forwards every result to it last.
	 */
	private com.facebook.n callbackManager;
	/**
	 * Holds the task built by the latest performRegister call, and is executed only while still
	 * PENDING.
	 */
	RegistrationTask registrationTask;
	/**
	 * Holds the most recent name-step or email-step request; each continue press replaces it.
	 */
	AsyncTask<Object, Integer, String> registerTask;
	/**
	 * Index of the visible sign-up panel, 0 to 3. It starts at 0, and Back and close lower it by
	 * one while it is above 0.
	 */
	int registerStep;

	// Google+
	// Request code to use when launching the resolution activity
	private static final int RC_RESOLVE = 0;
	// Request code to use for google plus accounts permission (8 bits; FragmentActivity refuses larger ones)
	private static final int RC_GET_ACCOUNTS = 220;
	// Request code to use for google auth
	private static final int RC_AUTH = 444;

	// Bool to track whether the app is already resolving an error
	private boolean isResolving;
	// Bool to track if the user is signing by clicking the sign-in button
	private boolean googleSignInPending;
	// Holds the result of connecting to google plus api
	private ConnectionResult connectionResult;
	/**
	 * Filled in onCreate in button order (Google+, Cydelix, Facebook) and replayed by onResume as
	 * one "registration:shown" event per entry.
	 */
	private ArrayList<String> loginTypes = new ArrayList<>();

	// Tracks a failed registration for the given login type.
	static void trackRegistrationFailure(CydelixRegisterActivity activity, LoginType loginType) {
		// The provider name comes from the type's code via providerName, so code 1 is logged as
		// "Facebook".
		String provider = providerName(loginType);
		HashMap<String, EventParam> values = new HashMap<String, EventParam>();
		values.put("provider", new StringParam(provider));
		EventTracker.saveEvent("registration:failure", values);
	}

	/**
	 * Forwards to the private showError, which puts the text in the error label and posts a hide
	 * runnable for 5 seconds later.
	 */
	static void showErrorMessage(CydelixRegisterActivity activity, String error) {
		activity.showError(error);
	}

	// Moves from the name step to the email step.
	static void goToEmailStep(CydelixRegisterActivity activity) {
		// Fades panel 1 into panel 2 and records step 2, so Back and close return to the name
		// panel; focus and the soft keyboard then move to the email field.
		activity.transitionPanels(activity.findViewById(R.id.register_part1), activity.findViewById(R.id.register_part2));
		activity.registerStep = 2;
		View emailView = activity.findViewById(R.id.register_email_text);
		emailView.requestFocus();
		activity.showKeyboard(emailView);
	}

	// Tracks a successful registration for the given login type.
	static void trackRegistrationSuccess(CydelixRegisterActivity activity, LoginType loginType) {
		// The same provider name is logged in the event and then decides the Provider constant
		// below.
		String provider = providerName(loginType);
		HashMap<String, EventParam> values = new HashMap<String, EventParam>();
		values.put("provider", new StringParam(provider));
		EventTracker.saveEvent("registration:success", values);
		int providerType;
		// Matching ignores case. "Cydelix", and any name that matches neither branch (including the
		// "" from an unmapped code), map to Provider.CYDELIX.
		if (!provider.equalsIgnoreCase("cydelix")) {
			if (provider.equalsIgnoreCase("Facebook")) {
				providerType = Provider.FACEBOOK;
			}
			else if (provider.equalsIgnoreCase("Google+")) {
				providerType = Provider.GOOGLE_PLUS;
			}
			else {
				providerType = Provider.CYDELIX;
			}
		}
		else {
			providerType = Provider.CYDELIX;
		}
		// Reports the registration a second time, now to AnalyticsTracker with the Provider
		// constant chosen above.
		AnalyticsTracker.trackRegistration(activity, providerType);
	}

	// Moves from the email step to the password step.
	static void goToPasswordStep(CydelixRegisterActivity activity) {
		// Fades panel 2 into panel 3 and records step 3, so Back and close return to the email
		// panel; focus and the keyboard move to the password field.
		activity.transitionPanels(activity.findViewById(R.id.register_part2), activity.findViewById(R.id.register_part3));
		activity.registerStep = 3;
		View passwordView = activity.findViewById(R.id.register_password_text);
		passwordView.requestFocus();
		activity.showKeyboard(passwordView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Legal pages are fetched in the background only when the cached file is missing.
		// CydelixWebViewActivity reads these same file names when offline.
		if (!(new File(this.getApplicationContext().getFilesDir().getPath().toString() + "/terms.html")).exists()) {
			// A separate loader is built for each page that is missing, and pages already cached
			// are left as they are here; this runs before super.onCreate because it needs only the
			// application context.
			LegalPageLoader legalPageLoader = new LegalPageLoader(this.getApplicationContext(), "terms");
			AsyncTaskExecutor.execute(legalPageLoader);
		}

		if (!(new File(this.getApplicationContext().getFilesDir().getPath().toString() + "/privacy.html")).exists()) {
			LegalPageLoader legalPageLoader = new LegalPageLoader(this.getApplicationContext(), "privacy");
			AsyncTaskExecutor.execute(legalPageLoader);
		}

		if (!(new File(this.getApplicationContext().getFilesDir().getPath().toString() + "/imprint.html")).exists()) {
			LegalPageLoader legalPageLoader = new LegalPageLoader(this.getApplicationContext(), "imprint");
			AsyncTaskExecutor.execute(legalPageLoader);
		}

		// Orientation is locked before the layout is inflated.
		OrientationHelper.lockOrientation(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);



		findViewById(R.id.login_register_google_button).setOnClickListener(this);
		// Each provider name is added next to its button, and this order is the order of the
		// "registration:shown" events in onResume.
		loginTypes.add("Google+");

		findViewById(R.id.register_register_button).setOnClickListener(this);
		loginTypes.add("Cydelix");

		findViewById(R.id.login_register_switch_button).setOnClickListener(this);

		findViewById(R.id.login_register_facebook_button).setOnClickListener(this);
		loginTypes.add("Facebook");

		findViewById(R.id.register_close_button).setOnClickListener(this);
		((ImageView) findViewById(R.id.register_close_button)).setColorFilter(getResources().getColor(R.color.cydelix_grey));

		findViewById(R.id.register_privacy_button).setOnClickListener(this);
		findViewById(R.id.register_tos_button).setOnClickListener(this);

		privacyCheckBox = (CheckBox) findViewById(R.id.register_privacy_checkbox);

		findViewById(R.id.register_continuePart1Button).setOnClickListener(this);
		findViewById(R.id.register_continuePart2Button).setOnClickListener(this);

		findViewById(R.id.login_register_mail_button).setOnClickListener(this);

		// Enter in these fields reaches onClick through onKey with the field itself as the view,
		// and the switch handles each field like its continue button.
		findViewById(R.id.register_name_text).setOnKeyListener(this);
		findViewById(R.id.register_email_text).setOnKeyListener(this);

		findViewById(R.id.login_register_title_register).setVisibility(View.VISIBLE);
		findViewById(R.id.login_register_title_login).setVisibility(View.GONE);

		findViewById(R.id.login_register_switch_to_login).setVisibility(View.VISIBLE);
		findViewById(R.id.login_register_switch_to_register).setVisibility(View.GONE);

		// Must exist before any onActivityResult call, since every result is forwarded to it.
		callbackManager = new com.facebook.internal.q();
		com.facebook.login.ad.b().a(callbackManager, this);

		if (registrationTask != null) {
			// Applies only when a task is already held; the new dialog cannot be cancelled and
			// reports its dismissal to RegisterErrorDismissListener.
			registrationTask.attachDialog(this.createProgressDialog());
		}

		// The client is only built here; onStart, which follows onCreate, is the first place that
		// calls it.
		googleApiClient = new com.google.android.gms.common.api.q(this)
				.a((com.google.android.gms.common.api.r) this)
				.a((com.google.android.gms.common.api.s) this)
				.a(com.google.android.gms.plus.c_2.c)
				.a(com.google.android.gms.plus.c_2.d)
				.b();

	}

	private void showKeyboard(View focusedView){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
		imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = true;

		// Only the first Back event (repeat count 0) on a panel above 0 is consumed, stepping back
		// one panel; for example, at step 3 goToPart2 fades panel 3 to panel 2. At step 0, and for
		// other keys, the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (registerStep > 0)) {

			if (registerStep == 1) {
				this.goToPart0();
			}
			else if (registerStep == 2) {
				this.goToPart1();
			}
			else {
				// Any step above 2 is treated as step 3.
				this.goToPart2();
			}
		}
		else {
			bResult = super.onKeyDown(keyCode, event);
		}

		return bResult;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.register_close_button:
				// Close mirrors Back: it steps back one panel while above step 0, and otherwise
				// finishes as cancelled with an empty intent.
				if (registerStep > 0) {

					if (registerStep == 1) {
						this.goToPart0();
					}
					else if (registerStep == 2) {
						this.goToPart1();
					}
					else {
						this.goToPart2();
					}
				}
				else {
					setResult(RESULT_CANCELED, new Intent());
					finish();
				}
				break;
			case R.id.register_continuePart1Button:
			case R.id.register_name_text:
				// The typed name goes to a ContentRequestTask with a non-cancelable progress
				// dialog; what happens after it ends is up to the dialog's
				// RegisterResultDismissListener.
				if (DeviceUtilKt.hasInternetConnection()) {

					EditText userNamePlain = (EditText) findViewById(R.id.register_name_text);
					String plain = userNamePlain.getText().toString();
					ProgressDialog pd = new ProgressDialog(this);
					pd.setCancelable(false);
					pd.setOnDismissListener(new RegisterResultDismissListener(this));
					registerTask = new ContentRequestTask(pd, plain);
					AsyncTaskExecutor.executeHighPriority(registerTask);
				}
				else {
					Toast.makeText(this, getText(R.string.info_message_error_missing_internet_connection_text), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.register_continuePart2Button:
			case R.id.register_email_text:
				// Same pattern as the name step, but with the email text, a DataRequestTask and
				// RegisterRetryDismissListener.
				if (DeviceUtilKt.hasInternetConnection()) {

					EditText userNameEmail = (EditText) findViewById(R.id.register_email_text);
					String email = userNameEmail.getText().toString();
					ProgressDialog pd = new ProgressDialog(this);
					pd.setCancelable(false);
					pd.setOnDismissListener(new RegisterRetryDismissListener(this));
					registerTask = new DataRequestTask(pd, email);
					AsyncTaskExecutor.executeHighPriority(registerTask);
				}
				else {
					Toast.makeText(this, getText(R.string.info_message_error_missing_internet_connection_text), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.login_register_mail_button:
				// Starts the email path: panel 0 fades to the name panel, registerStep becomes 1
				// and the name field gets focus and the keyboard.
				this.transitionPanels(findViewById(R.id.register_part0), findViewById(R.id.register_part1));
				registerStep = 1;
				View v2 = findViewById(R.id.register_name_text);
				v2.requestFocus();
				this.showKeyboard(v2);
				break;
			case R.id.login_register_switch_button:
				// Differs from close at step 0 only by the "login"=true extra on the cancelled
				// result.
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_CANCELED, intent);
				finish();
				break;
			case R.id.register_register_button:
				// The selection is logged before any check, so the event is saved even when
				// offline or when the box is unchecked.
				trackRegistrationSelected("Cydelix");
				if (DeviceUtilKt.hasInternetConnection()) {
					if (privacyCheckBox.isChecked()) {
						this.performRegister(LoginType.NORMAL);
					}
					else {
						this.showError(getResources().getString(R.string.error_message_privacy_policy));
					}
				}
				else {
					Toast.makeText(this, getText(R.string.info_message_error_missing_internet_connection_text), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.register_privacy_button:
				// Opens the privacy page with an accept button under request code 1000; that page
				// returns RESULT_CANCELED unless accept is pressed, so leaving it clears the
				// checkbox in onActivityResult.
				intent = new Intent();
				intent.setClass(this, CydelixWebViewActivity.class);
				intent.putExtra("com.cydelix.mobile.android.TIP_TYPE", LegalDocumentType.Privacy);
				intent.putExtra("com.cydelix.mobile.android.SHOW_ACCEPT_BUTTON", true);
				startActivityForResult(intent, 1000);
				break;
			case R.id.register_tos_button:
				// Terms open without an accept button and without a result.
				intent = new Intent();
				intent.setClass(this, CydelixWebViewActivity.class);
				intent.putExtra("com.cydelix.mobile.android.TIP_TYPE", LegalDocumentType.Terms);
				intent.putExtra("com.cydelix.mobile.android.SHOW_ACCEPT_BUTTON", false);
				startActivity(intent);
				break;
			case R.id.login_register_facebook_button:
				trackRegistrationSelected("Facebook");
				if (DeviceUtilKt.hasInternetConnection()) {
					// When AccessToken.a() returns null, com.facebook.login.ad.b().a is called
					// with facebookPermissions. Otherwise registration starts at once, and
					// performRegister reads the same AccessToken.a() value.
					if (AccessToken.a() == null) {
						com.facebook.login.ad.b().a(this, facebookPermissions);
					}
					else {
						this.performRegister(LoginType.FACEBOOK);
					}
				}
				else {
					Toast.makeText(this, getText(R.string.info_message_error_missing_internet_connection_text), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case R.id.login_register_google_button:

				trackRegistrationSelected("Google+");
				// Without GET_ACCOUNTS the permission is requested and the method returns;
				// onRequestPermissionsResult continues with connectGoogle only if access is
				// granted.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, RC_GET_ACCOUNTS);
					return;
				}

				this.connectGoogle();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only a grant for RC_GET_ACCOUNTS continues; an empty result array, which an interrupted
		// request gives, or a denial does nothing.
		if (requestCode == RC_GET_ACCOUNTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			this.connectGoogle();
		}
	}

	private void connectGoogle() {
		// Google plus
		if (googleApiClient.j() || googleApiClient.i()) {

			if (googleApiClient.i()) {
				googleSignInPending = true;
				this.performRegister(LoginType.GOOGLEPLUS);
			}
		}
		else {
			googleSignInPending = true;
			// Try to resolve the condition
			this.resolveConnectionFailure();
		}
	}

	private void resolveConnectionFailure() {
		// Does nothing until a(ConnectionResult) has stored a result whose a() check passes.
		// isResolving is set before launching, so a(ConnectionResult) ignores later results until
		// onActivityResult clears it for RC_RESOLVE; if the launch throws, the flag is reset and
		// the client's e() is called.
		if ((connectionResult != null) && connectionResult.a()) {
			try {
				isResolving = true;
				connectionResult.a(this, RC_RESOLVE);
			} catch (IntentSender.SendIntentException e) {
				isResolving = false;
				googleApiClient.e();
			}
		}
	}

	/**
	 * goToPart0, goToPart1 and goToPart2 each fade the current panel back to the previous one and
	 * set registerStep one lower, undoing the forward steps.
	 */
	private void goToPart0() {
		this.transitionPanels(findViewById(R.id.register_part1), findViewById(R.id.register_part0));
		registerStep = 0;
	}

	private void goToPart1() {
		this.transitionPanels(findViewById(R.id.register_part2), findViewById(R.id.register_part1));
		registerStep = 1;
	}

	private void goToPart2() {
		this.transitionPanels(findViewById(R.id.register_part3), findViewById(R.id.register_part2));
		registerStep = 2;
	}

	final void transitionPanels(View fromPlace, View toPlace) {

		// Only fromPlace is animated here, from opaque to transparent over 300 ms;
		// CrossFadeAnimationListener gets this activity and both views, so any change to toPlace
		// happens there.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setAnimationListener(new CrossFadeAnimationListener(this, fromPlace, toPlace));
		fromPlace.startAnimation(alphaAnimation);
	}

	private void showError(String error) {

		TextView tv = (TextView) findViewById(R.id.errorLabel);
		tv.setText(error);
		tv.setVisibility(View.VISIBLE);

		// new Handler() binds to the calling thread's Looper, so this must run on the UI thread;
		// earlier posts are not cancelled by a later call.
		new Handler().postDelayed(new HideViewRunnable(this, tv), 5000); // 5
		// seconds
	}

	private void performRegister(LoginType loginType) {

		new StringBuilder("Perform Register Type: ").append(loginType);

		// Now get the forms

		EditText email = (EditText) findViewById(R.id.register_email_text);
		EditText password = (EditText) findViewById(R.id.register_password_text);

		EditText userName = (EditText) findViewById(R.id.register_name_text);

		// Create the progress dialog

		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		// This dialog reports its dismissal to RegisterFinishDismissListener, a different listener
		// from the one createProgressDialog installs.
		progressDialog.setOnDismissListener(new RegisterFinishDismissListener(this));

		// NORMAL reads all three form fields, FACEBOOK passes AccessToken.a().b() instead of form
		// data, and any other type builds no task here.
		switch (loginType) {
			case NORMAL:
				registrationTask = new RegistrationTask(progressDialog, loginType, userName.getText().toString(),
						email.getText().toString(), password.getText().toString());
				break;
			case FACEBOOK:
				AccessToken accessToken = AccessToken.a();
				registrationTask = new RegistrationTask(progressDialog, loginType, accessToken.b());
				break;
			default:
				break;
		}

		// GOOGLEPLUS skips the task and starts the token fetch. Other types run the held task only
		// while it is PENDING, since an AsyncTask can be executed only once.
		if (loginType == LoginType.GOOGLEPLUS) {
			this.startGoogleAuthTask();
		}
		else if (registrationTask.getStatus() == AsyncTask.Status.PENDING) {
			AsyncTaskExecutor.executeHighPriority(registrationTask);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DeviceUtilKt.trackScreenView("CydelixRegisterActivity");
		// Runs on every resume, so coming back from the privacy page or a Google dialog logs the
		// "registration:shown" events again, one per provider.
		for(String type : loginTypes) {
			new StringBuilder("Tracked Register Type: ").append(type);
			HashMap<String, EventParam> values = new HashMap<String, EventParam>();
			values.put("provider", new StringParam(type));
			EventTracker.saveEvent("registration:shown", values);
		}
		AnalyticsTracker.showRegistration();
	}

	private static void trackRegistrationSelected(String type) {
		// Called at the start of each provider's click branch, before any connectivity or
		// permission check.
		HashMap<String, EventParam> values = new HashMap<String, EventParam>();
		values.put("provider", new StringParam(type));
		EventTracker.saveEvent("registration:selected", values);
	}

	// Helper. Maps LoginType to the according analytics string.
	private static String providerName(LoginType type) {

		String result = "";

		// Matches on LoginType.getCode(): 0 gives "Cydelix", 1 gives "Facebook" and 2 gives
		// "Google+"; any other code keeps the initial value.
		switch (type.getCode()) {
			case 0:
				result = "Cydelix";
				break;
			case 1:
				result = "Facebook";
				break;
			case 2:
				result = "Google+";
				break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1000 is the privacy page opened from onClick, and the box ends up checked only for
		// RESULT_OK.
		if (requestCode == 1000) {

			CheckBox checked = (CheckBox) findViewById(R.id.register_privacy_checkbox);
			checked.setChecked(resultCode == RESULT_OK);
		}

		if (requestCode == RC_RESOLVE) {
			// A failed or cancelled resolution drops the pending sign-in. isResolving is cleared
			// either way, so new connection results are stored again, and e() is called unless j()
			// is true.
			if (resultCode != RESULT_OK) {
				googleSignInPending = false;
			}

			isResolving = false;
			if (!googleApiClient.j()) {
				googleApiClient.e();
			}
		}
		else if (requestCode == RC_AUTH) {
			// Retries the token request after the user dealt with a recoverable auth problem or an
			// availability dialog; a cancel ends the Google sign-in.
			if (resultCode == RESULT_OK) {
				this.startGoogleAuthTask();
			}
		}

		// Every result, including those handled above, then goes to the superclass and to
		// callbackManager.
		super.onActivityResult(requestCode, resultCode, data);

		callbackManager.a(requestCode, resultCode, data);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Acts on ENTER and DPAD_CENTER only on key down, so the matching key up does not click a
		// second time. Other keys return false and keep normal typing.
		if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			onClick(v);
			return true;
		}
		return false;
	}

	/**
	 * Passed with this activity to com.facebook.login.ad.b().a when AccessToken.a() is null;
	 * Arrays.asList gives a fixed-size list.
	 */
	private List<String> facebookPermissions = Arrays.asList("public_profile","email");

	// Google plus registration START

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, after onCreate has built the client.
		googleApiClient.e();
	}

	@Override
	public final void a(Bundle connectionHint) {
		// Register with Google+

		if (googleSignInPending) {
			// Registration runs only when a sign-in is pending, and the flag is then cleared so a
			// later call of this callback does not register again.
			this.performRegister(LoginType.GOOGLEPLUS);
		}
		googleSignInPending = false;
	}

	@Override
	public final void a(int cause) {
		// Calls e() on the client again, whatever the cause value.
		googleApiClient.e();
	}

	@Override
	public final void a(ConnectionResult result) {

		// Could not get access to the account.
		if (!result.a()) {
			GooglePlayServicesUtil.getErrorDialog(result.c(), this, RC_RESOLVE).show();
			return;
		}

		if (!isResolving) {
			connectionResult = result;

			if (googleSignInPending) {
				// STEP : Go to request token.
				this.resolveConnectionFailure();
			}
		}
	}

	// Do in background and post to runonUI
	final void requestGoogleToken() {

		// The "oauth2:" prefix is followed by the space-separated scope URLs.
		String scopes = "oauth2:https://www.googleapis.com/auth/userinfo.email  https://www.googleapis.com/auth/userinfo.profile";

		String token;
		try {
			token = com.google.android.gms.auth.b_2.a(this, com.google.android.gms.plus.c_2.g.b(googleApiClient), scopes);

			new StringBuilder("We have a token: ").append(token);

			// The token reaches the UI thread inside GooglePlusLoginRunnable, together with this
			// activity.
			this.runOnUiThread(new GooglePlusLoginRunnable(this, token));
		} catch (final com.google.android.gms.auth.c_2 availabilityException) {
			// The dialog is shown on the UI thread, since this method runs off it.
			this.runOnUiThread(new Runnable() {
				public void run() {
					GooglePlayServicesUtil.getErrorDialog(availabilityException.a(), CydelixRegisterActivity.this, RC_AUTH).show();
				}
			});
		} catch (com.google.android.gms.auth.d recoverableException) {
			new StringBuilder("UserRecoverableAuthException: ").append(recoverableException.getMessage()).append("/n").append(recoverableException);
			// The exception carries an intent for the user. Its RC_AUTH result makes
			// onActivityResult request the token again when it is OK.
			this.startActivityForResult(recoverableException.b(), RC_AUTH);
		} catch (IOException e) {
		} catch (com.google.android.gms.auth.a_2 e) {
			new StringBuilder("GoogleAuthException: ").append(e.getMessage());
		}
	}

	private void startGoogleAuthTask() {

		// Each call builds a new RegisterBackgroundTask, so the retry after RC_AUTH never reuses a
		// finished task.
		RegisterBackgroundTask task = new RegisterBackgroundTask(this);
		AsyncTaskExecutor.executeHighPriority(task, new Void[0]);
	}
	// Google plus registration END
	// Helper

	final ProgressDialog createProgressDialog() {

		// Called only from onCreate when a registrationTask is already held; its dismissal goes to
		// RegisterErrorDismissListener rather than the listener performRegister uses.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setOnDismissListener(new RegisterErrorDismissListener(this));

		return progressDialog;
	}

	@Override
	public final void a(com.facebook.v facebookException) {

		// Errors from this callback are only reported; no message is shown and the panel stays as
		// it was.
		ErrorReporter.report(facebookException);
	}

	@Override
	public final void a(Object parameter1) {

		// The parameter is not used; performRegister reads AccessToken.a() itself.
		this.performRegister(LoginType.FACEBOOK);
	}
}
