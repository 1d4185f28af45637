/*
 * Shows a two-panel login screen and starts a login by one of three routes: e-mail and password,
 * Facebook, or Google+. onClick picks the route. E-mail and Facebook build a LoginTask in
 * performLogin and execute it. Google+ first goes through a runtime permission request, resolution
 * of a stored connection failure and the a(Bundle) callback, then hands off to CydelixLoginTask
 * through runTokenTask. Shared fields hold the flow state: currentPanel drives back and close
 * handling, pendingGoogleLogin and isResolving carry the Google+ flow across callbacks and
 * onActivityResult, and loginTask keeps a second login from starting while one runs.
 */
package com.cydelix.mobile.android.screens;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.analytics.Provider;
import com.cydelix.mobile.android.en.model.LoginTask;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.id.R;
import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for logging in with e-mail, Facebook or Google+.
 */
public class CydelixLoginActivity extends FragmentActivity implements View.OnClickListener, com.facebook.t,
        com.google.android.gms.common.api.r, com.google.android.gms.common.api.s {
    /** The numeric result code of the login request.  */
    private static final int LOGIN_REQUEST = 0;

    /** The facebook permissions to be requested within login. */
    private List<String> facebookPermissions;

    /** The login task to be executed when login is requested. */
    LoginTask loginTask;

    /** The facebook login callback manager. */
    private com.facebook.n facebookCallbackManager;

    /** Support request for Google+ */
    public static final int GOOGLEPLUS_RC_SIGN_IN = 0;

    /** Support request for Google+ access token. */
    public static final int GOOGLEPLUS_RC_GET_TOKEN = 444;

    /** Store the error that resulted from our most recent connection attempt. */
    private ConnectionResult connectionResult;

    /** Whether a resolution of a connection failure is in progress. */
    private boolean isResolving;

    /** Google+ auth client */
    com.google.android.gms.common.api.p googleApiClient;

    /** The current panel to be displayed in the login screen. */
    private int currentPanel;

    /** Indicates whether a Google+ login is pending. */
    private boolean pendingGoogleLogin;


    /**
     * Provider labels in the order their buttons are wired in onCreate (Cydelix, Google+,
     * Facebook); onResume saves one login:shown event for each entry.
     */
    private ArrayList<String> providerNames= new ArrayList<String>();

    /**
     * Tracks a failed login with the given provider.
     */
    static void trackLoginFailure(final CydelixLoginActivity activity, final LoginType loginType) {
        // Uses the same provider label as the login:shown and login:selected events, so failures
        // can be counted per provider alongside them.
        String provider = providerName(loginType);
        Map<String, EventParam> params = new HashMap<String, EventParam>();
        params.put("provider", new StringParam(provider));
        EventTracker.saveEvent("login:failure", params);
    }

    /**
     * Tracks a successful login with the given provider.
     */
    static void trackLoginSuccess(final CydelixLoginActivity activity, final LoginType loginType) {
        String provider = providerName(loginType);
        Map<String, EventParam> params = new HashMap<String, EventParam>();
        params.put("provider", new StringParam(provider));
        EventTracker.saveEvent("login:success", params);
        // Analytics uses its own numeric provider constants; any type other than FACEBOOK and
        // GOOGLEPLUS, NORMAL included, is counted as a CYDELIX login.
        int loginMethod;
        switch (loginType) {
            case FACEBOOK:
                loginMethod = Provider.FACEBOOK;
                break;
            case GOOGLEPLUS:
                loginMethod = Provider.GOOGLE_PLUS;
                break;
            default:
                loginMethod = Provider.CYDELIX;
                break;
        }
        AnalyticsTracker.trackLogin(activity, loginMethod);
    }

    @Override
    public final void a(final Object result) {
        // The result argument is not read; performLogin fetches the current AccessToken itself
        // when it builds the Facebook task.
        performLogin(LoginType.FACEBOOK);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lock the screen orientation
        OrientationHelper.lockOrientation(this);

        // Read permissions passed with the Facebook login request in onClick when no current
        // access token exists.
        this.facebookPermissions = Arrays.asList("public_profile","email");

        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.login);
        findViewById(R.id.login_register_mail_button).setOnClickListener(this);
        providerNames.add("Cydelix");

        findViewById(R.id.login_register_google_button).setOnClickListener(this);
        providerNames.add("Google+");

        findViewById(R.id.login_register_switch_button).setOnClickListener(this);
        findViewById(R.id.login_login_button).setOnClickListener(this);

        findViewById(R.id.login_register_facebook_button).setOnClickListener(this);
        providerNames.add("Facebook");

        findViewById(R.id.login_close_button).setOnClickListener(this);


        findViewById(R.id.passwordForgottenButton).setOnClickListener(this);

        ((ImageView) findViewById(R.id.login_close_button))
            .setColorFilter(getResources().getColor(R.color.cydelix_grey));

        // Gives the password field a key listener that holds a reference to this activity.
        findViewById(R.id.login_password_text).setOnKeyListener(new CydelixLoginKeyListener(this));
        // A login task already on the field gets a new progress dialog owned by this activity, so
        // its progress shows on this screen.
        if (this.loginTask != null) {
            this.loginTask.setDialog(createProgressDialog());
        }


        // This callback manager must receive every activity result; onActivityResult forwards them
        // to it as its last step.
        this.facebookCallbackManager = new com.facebook.internal.q();
        com.facebook.login.ad.b().a(this.facebookCallbackManager, this);

        // The client is built with this activity registered as both listener types, so a(Bundle),
        // a(int) and a(ConnectionResult) below drive the Google+ flow.
        this.googleApiClient =
              new com.google.android.gms.common.api.q(this).a((com.google.android.gms.common.api.r) this)
                         .a((com.google.android.gms.common.api.s) this)
                         .a(com.google.android.gms.plus.c_2.c)
                         .a(com.google.android.gms.plus.c_2.d)
                         .b();

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // For a first, non-repeated back press above panel 0, the key is consumed so the activity
        // stays open. Only panel 1 actually returns to panel 0. On panel 0 the press falls to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (this.currentPanel > 0) {
                if (this.currentPanel == 1) {
                    resetLoginPanel();
                }

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the login panel to its default.
     */
    private void resetLoginPanel() {
        View part1 = findViewById(R.id.login_part1);
        View part0 = findViewById(R.id.login_part0);

        crossfadePanels(part1, part0);

        // currentPanel changes at once while the 300 ms fade is still running, so a back press
        // during the fade already sees panel 0.
        this.currentPanel = 0;
    }

    /**
     * Starts a crossfade between two panels.
     * @param panelout the panel that is fading out
     * @param panelin the panel that is to replace it
     */
    private void crossfadePanels(final View panelout, final View panelin) {
        final Animation animationout = new AlphaAnimation(1.0f, 0.0f);
        animationout.setDuration(300L);
        // Only the outgoing panel is animated here; the listener receives both views for the end
        // of the fade.
        animationout.setAnimationListener(new CydelixLoginFadeListener(this, panelout, panelin));

        panelout.startAnimation(animationout);
    }

    @Override
    public void onClick(final View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.login_register_facebook_button:
                trackProviderSelected("Facebook");
                // With no connection only a toast appears. With a current AccessToken the login
                // runs right away. Otherwise the Facebook login object is called with
                // facebookPermissions.
                if (!DeviceUtilKt.hasInternetConnection()) {
                    Toast.makeText(this, getText(R.string.info_message_error_missing_internet_connection_text),
                            Toast.LENGTH_LONG).show();
                } else {
                    final AccessToken accessToken = AccessToken.a();
                    if (accessToken == null) {
                        com.facebook.login.ad.b().a(
                                this,
                                this.facebookPermissions);
                    } else {
                        performLogin(LoginType.FACEBOOK);
                    }
                }
                break;
            case R.id.login_register_google_button:
                // GET_ACCOUNTS is requested at runtime with code 127, and sign-in starts only from
                // onRequestPermissionsResult. Unlike the other buttons, login:selected is saved
                // inside startGoogleSignIn, so a denied permission records no selection.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 127);
                } else {
                    startGoogleSignIn();
                }
                break;
            case R.id.login_register_mail_button: {
                trackProviderSelected("Cydelix");
                final View part0 = findViewById(R.id.login_part0);
                final View part1 = findViewById(R.id.login_part1);
                crossfadePanels(part0, part1);
                // Panel 1 is the e-mail form; setting currentPanel makes back and close return to
                // panel 0 instead of leaving.
                this.currentPanel = 1;
                findViewById(R.id.login_email_text).requestFocus();
                break;
            }
            case R.id.login_register_switch_button:
                intent = new Intent();
                // RESULT_CANCELED with register set to true lets the caller tell a switch to
                // registration apart from a plain close, which sends no extra.
                intent.putExtra("register", true);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.login_login_button:
                if (!DeviceUtilKt.hasInternetConnection()) {
                    Toast.makeText(this, getText(R.string.info_message_error_missing_internet_connection_text),
                            Toast.LENGTH_LONG).show();
                } else {
                    performLogin(LoginType.NORMAL);
                }
                break;
            case R.id.login_close_button:
                // Mirrors onKeyDown: panel 1 returns to panel 0, any higher panel does nothing,
                // and only panel 0 closes the activity.
                if (this.currentPanel > 0) {
                    if (this.currentPanel == 1) {
                        resetLoginPanel();
                    }
                } else {
                    intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
                break;
            case R.id.passwordForgottenButton: {
                intent = new Intent();
                intent.setClass(this, CydelixResetPasswordActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only the first grant result is checked, since onClick asks for one permission; an empty
        // or denied result does nothing.
        if(requestCode == 127 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            startGoogleSignIn();
        }
    }

    private void startGoogleSignIn() {
        trackProviderSelected("Google+");
        // Three cases on the client: neither i() nor j() true flags the login and tries to resolve
        // the stored failure; i() true logs in now; only j() true does nothing and leaves the flag
        // as it was for a(Bundle).
        if (!this.googleApiClient.j() && !this.googleApiClient.i()) {
            this.pendingGoogleLogin = true;
            resolveConnectionFailure();
        } else if (this.googleApiClient.i()) {
            this.pendingGoogleLogin = true;
            performLogin(LoginType.GOOGLEPLUS);
        }
    }

    /**
     * Resolves the last connection failure reported by the Google API client.
     */
    private void resolveConnectionFailure() {
        // Does nothing until a(ConnectionResult) has stored a result, and nothing when a() on it
        // is false. isResolving is set before the call so a(ConnectionResult) stops replacing
        // connectionResult while the request is out; onActivityResult clears it under code 0,
        // which GOOGLEPLUS_RC_SIGN_IN shares with LOGIN_REQUEST.
        if (this.connectionResult != null) {
            if (this.connectionResult.a()) {
                try {
                    this.isResolving = true;
                    this.connectionResult.a(this, GOOGLEPLUS_RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    // The intent was canceled before it was sent.  Return to the default
                    // state and attempt to connect to get an updated ConnectionResult.
                    this.isResolving = false;
                    this.googleApiClient.e();
                }
            }
        }
    }

    @Override
    public final void a(final Bundle bundle) {
        // Logs in only when a click flagged it, then clears the flag either way, so a later call
        // of this callback does not start an unrequested login.
        if (this.pendingGoogleLogin) {
            performLogin(LoginType.GOOGLEPLUS);
        }
        this.pendingGoogleLogin = false;
    }

    @Override
    public final void a(final int cause) {
        this.googleApiClient.e();
    }

    @Override
    public final void a(final ConnectionResult result) {
        // When a() is false, the Play services error dialog is shown with the result's c() code.
        // Otherwise, while no resolution runs, the result is kept, and it is resolved at once if a
        // click already flagged a Google+ login that came before this result.
        if (!result.a()) {
            GooglePlayServicesUtil.getErrorDialog(result.c(), this, GOOGLEPLUS_RC_SIGN_IN).show();
        } else if (!this.isResolving) {
            this.connectionResult = result;
            if (this.pendingGoogleLogin) {
                resolveConnectionFailure();
            }
        }
    }

    final void fetchGoogleToken() {
        // Two scopes separated by spaces after the oauth2: prefix.
        String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.email " +
                " https://www.googleapis.com/auth/userinfo.profile";
        String token = null;
        try {
            token = com.google.android.gms.auth.b_2.a(this,
                    com.google.android.gms.plus.c_2.g.b(this.googleApiClient), SCOPE);

            new StringBuilder("We have a token: ").append(token);
            // The token goes to GooglePlusLoginTaskRunnable on the UI thread, so this method is
            // built to run off it.
            runOnUiThread(new GooglePlusLoginTaskRunnable(this, token));

        } catch (final com.google.android.gms.auth.c_2 userRecoverableException) {
            // Both recoverable cases use GOOGLEPLUS_RC_GET_TOKEN, so onActivityResult runs the
            // token task again when the user completes them. The dialog is shown on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    GooglePlayServicesUtil.getErrorDialog(userRecoverableException.a(), CydelixLoginActivity.this, GOOGLEPLUS_RC_GET_TOKEN).show();
                }
            });
        } catch (final com.google.android.gms.auth.d userRecoverableException) {
            // Recover
            new StringBuilder("UserRecoverableAuthException: ").append(userRecoverableException.getMessage()).append("/n").append
                    (userRecoverableException);
            Intent i = userRecoverableException.b();
            // The user completes the recovery in the started activity. The retry follows in
            // onActivityResult when it returns OK.
            startActivityForResult(i, GOOGLEPLUS_RC_GET_TOKEN);
        } catch (final IOException e) {
            // I/O failures are ignored.
        } catch (final com.google.android.gms.auth.a_2 unrecoverableException) {
            new StringBuilder("GoogleAuthException: ").append(unrecoverableException.getMessage());
        }
    }

    private void runTokenTask() {
        // Each call submits a new CydelixLoginTask, including retries from onActivityResult.
        AsyncTaskExecutor.execute(new CydelixLoginTask(this));
    }

    final ProgressDialog createProgressDialog() {
        final ProgressDialog progress = new ProgressDialog(this);

        // Not cancelable, so back cannot close it while a login runs; the dismiss listener gets
        // this activity.
        progress.setCancelable(false);
        progress.setOnDismissListener(new CydelixLoginDismissListener(this));

        return progress;
    }

    /**
     * Returns the name of the webservice provider, the given {@link LoginType} corresponds to.
     * @param loginType The {@link LoginType} to start login for.
     * @return The provider webservice name.
     */
    private static String providerName(final LoginType loginType) {
        String result;
        // Keyed on the type's numeric code: 0, 1 and 2 map to labels, and any other code gives an
        // empty label.
        switch (loginType.getCode()) {
            case 0:
                result = "Cydelix";
                break;
            case 1:
                result = "Facebook";
                break;
            case 2:
                result = "Google+";
                break;
            default:
                result = "";
        }
        return result;
    }

    /**
     * Starts the actual login using AsyncLoginTask.
     */
    final void performLogin(final LoginType loginType) {
        new StringBuilder("Perform Login Type: ").append(loginType);

        final EditText email = (EditText) findViewById(R.id.login_email_text);
        final EditText password = (EditText) findViewById(R.id.login_password_text);

        // Appending an empty string keeps a null text from throwing. When the e-mail field holds
        // exactly this text, fishview slides right by twice the root width over 2 s (root 720 px
        // gives 1440 px) and no login runs for any type.
        if ((email.getText() + "").equals("gimme fish")) {
            final View view = findViewById(R.id.fishview);
            view.setVisibility(View.VISIBLE);

            final Animation animation = new TranslateAnimation(
                0,
                findViewById(R.id.loginRoot).getWidth() * 2,
                0,
                0);

            animation.setDuration(2000L);
            animation.setAnimationListener(new HideViewAnimationListener(this, view));

            view.startAnimation(animation);
        } else {
            // A task is built only when none exists or the last one finished. A click while one
            // runs keeps the old task, and the check below skips it because it is no longer
            // PENDING. GOOGLEPLUS builds none.
            if ((this.loginTask == null) || (this.loginTask.getStatus() == AsyncTask.Status.FINISHED)) {
                switch (loginType) {
                    case GOOGLEPLUS:
                        break;
                    case FACEBOOK:
                        final AccessToken accessToken = AccessToken.a();
                        this.loginTask = new LoginTask(
                                createProgressDialog(),
                                loginType,
                                accessToken.b());
                        break;
                    case NORMAL:
                        // E-mail and password are read when the task is built, not when it runs.
                        this.loginTask = new LoginTask(
                                createProgressDialog(),
                                loginType,
                                email.getText().toString(),
                                password.getText().toString());
                        break;
                    default:
                        break;
                }
            }

            // Google+ always starts a token task, whatever loginTask is doing. Other types execute
            // only a PENDING task, since an AsyncTask can be executed just once.
            if (loginType == LoginType.GOOGLEPLUS) {
                runTokenTask();
            } else if (this.loginTask.getStatus() == AsyncTask.Status.PENDING) {
                AsyncTaskExecutor.execute(this.loginTask);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceUtilKt.trackScreenView("CydelixLoginActivity");
        // Each resume saves one login:shown event per provider label, three with the labels added
        // in onCreate.
        for (String provider : providerNames) {
            Map<String, EventParam> params = new HashMap<String, EventParam>();
            params.put("provider", new StringParam(provider));
            EventTracker.saveEvent("login:shown", params);
        }
    }

    private static void trackProviderSelected(final String provider) {
        Map<String, EventParam> params = new HashMap<String, EventParam>();
        params.put("provider", new StringParam(provider));
        EventTracker.saveEvent("login:selected", params);
    }

    @Override
    public void onStart() {
        super.onStart();
        new StringBuilder("onStart called from: ").append(this.getCallingActivity());
        // e() is also called on the client from a(int), onActivityResult and the send failure in
        // resolveConnectionFailure.
        this.googleApiClient.e();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Code 0 is both LOGIN_REQUEST and GOOGLEPLUS_RC_SIGN_IN, so this branch handles returns
        // from resolveConnectionFailure and from the error dialog in a(ConnectionResult). A non-OK
        // result drops the pending login. isResolving is cleared either way, so new connection
        // results are stored again.
        if (requestCode == LOGIN_REQUEST) {
            if (resultCode != RESULT_OK) {
                this.pendingGoogleLogin = false;
            }
            this.isResolving = false;
            if (!this.googleApiClient.j()) {
                this.googleApiClient.e();
            }
        } else if (requestCode == GOOGLEPLUS_RC_GET_TOKEN) {
            // Returning from recovery retries the fetch only when the user completed it; a cancel
            // ends the Google login.
            if (resultCode == RESULT_OK) {
                runTokenTask();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the Google codes handled above, also goes to the Facebook
        // callback manager.
        this.facebookCallbackManager.a(requestCode, resultCode, data);
    }

    @Override
    public final void a(final com.facebook.v error) {
        // Errors from this callback go only to ErrorReporter; the user sees no message.
        ErrorReporter.report(error);
    }
}
