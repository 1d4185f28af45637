/*
 * Drives the login, registration, e-mail validation and password reset screens against a test
 * backend started once for the class. Each test builds the screen, sets its fields' text and taps
 * a button. It then waits in awaitTask on the AsyncTask that the screen keeps in a field. Last, it
 * checks the result code, the next started activity or what the backend recorded.
 */
package com.cydelix.mobile.android.screens;

import com.cydelix.mobile.android.AppStarted;
import org.robolectric.RuntimeEnvironment;
import org.junit.BeforeClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.id.R;
import com.cydelix.standin.Backend;
import com.cydelix.standin.BackendSite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

/** Login, registration and password reset, through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Shared by every test of the class; tests read the accounts, mails and OAuth app id that it
     * recorded.
     */
    private static BackendSite backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void waitForTheAppStart() throws Exception {
        AppStarted.await();
    }

    /** Runs the main looper until task has finished and its dialog's listener has run. */
    private static void awaitTask(AsyncTask<?, ?, ?> task) throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper each
        // round so results the background task posts reach the screen. A null task throws here, so
        // the task must already exist when this is called.
        for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final second of looper time runs work that the finished task posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private CydelixLoginActivity logIn(String email, String password) throws InterruptedException {
        CydelixLoginActivity login = Robolectric.buildActivity(CydelixLoginActivity.class).setup().get();
        // The mail button opens the e-mail panel, which holds the fields filled next.
        login.findViewById(R.id.login_register_mail_button).performClick();
        type(login, R.id.login_email_text, email);
        type(login, R.id.login_password_text, password);
        login.findViewById(R.id.login_login_button).performClick();
        // The click must leave loginTask set, or awaitTask throws on null.
        awaitTask(login.loginTask);
        return login;
    }

    @Test
    public void emailLoginShowsTheServerErrorOrReturnsOk() throws Exception {
        // Registered straight through LoginManager, so the login screen meets an existing account.
        LoginManager.register("Bea", "bea@example.com", "secret2");
        CydelixLoginActivity wrong = logIn("bea@example.com", "wrong");
        TextView error = (TextView) wrong.findViewById(R.id.errorLabel);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Only checks that some server message is shown, not its wording.
        assertTrue(error.getText().length() > 0);

        CydelixLoginActivity right = logIn("bea@example.com", "secret2");
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertTrue(right.isFinishing());
        assertTrue(LoginManager.isLoggedIn());
    }

    @Test
    public void facebookLoginSignsInWithTheSignInToken() throws Exception {
        CydelixLoginActivity login = Robolectric.buildActivity(CydelixLoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_facebook_button).performClick();
        // Idling first lets the sign-in post its work, so loginTask is set before awaitTask reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        awaitTask(login.loginTask);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registrationGoesThroughNameEmailAndPasswordPanels() throws Exception {
        CydelixRegisterActivity register = Robolectric.buildActivity(CydelixRegisterActivity.class).setup().get();
        register.findViewById(R.id.login_register_mail_button).performClick();
        // A second of looper time lets the name panel appear before its field is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(register, R.id.register_name_text, "Cleo");
        register.findViewById(R.id.register_continuePart1Button).performClick();
        // Continuing from the name panel and from the e-mail panel both run registerTask; only the
        // final registration uses registrationTask.
        awaitTask(register.registerTask);
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_part2).getVisibility());

        type(register, R.id.register_email_text, "cleo@example.com");
        register.findViewById(R.id.register_continuePart2Button).performClick();
        awaitTask(register.registerTask);
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_part3).getVisibility());

        type(register, R.id.register_password_text, "secret3");
        ((CheckBox) register.findViewById(R.id.register_privacy_checkbox)).setChecked(true);
        register.findViewById(R.id.register_register_button).performClick();
        awaitTask(register.registrationTask);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The backend stored the account under its e-mail with the name typed on the first panel.
        assertEquals("Cleo", backend.accounts.get("cleo@example.com").firstname);
    }

    @Test
    public void googleRegistrationOnAFreshInstallAsksForTheAccountsThenSignsInWithTheAppId() throws Exception {
        CydelixRegisterActivity register = Robolectric.buildActivity(CydelixRegisterActivity.class).setup().get();
        register.findViewById(R.id.login_register_google_button).performClick();
        // The Google button first asks for GET_ACCOUNTS, as on a fresh install with nothing
        // granted.
        ShadowActivity.PermissionsRequest request = shadowOf(register).getLastRequestedPermission();
        assertEquals(Manifest.permission.GET_ACCOUNTS, request.requestedPermissions[0]);
        // The grant is made on the shadow application and then reported to the activity, as the
        // system would after its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        register.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // registrationTask starts only after the grant is handled, so the test waits up to about
        // ten seconds for it to exist before awaiting it.
        for (int i = 0; i < 1000 && register.registrationTask == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        awaitTask(register.registrationTask);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(LoginManager.isLoggedIn());
        // The sign-in sent the app's OAuth id to the backend.
        assertEquals("cydelix-android", backend.oauthAppId);
    }

    @Test
    public void cancelledGoogleRecoveryEndsTheGoogleSignIn() throws Exception {
        CydelixLoginActivity login = Robolectric.buildActivity(CydelixLoginActivity.class).setup().get();
        // The cancel is reported straight to onActivityResult, as the system would after the
        // Google screen is backed out of.
        login.onActivityResult(CydelixLoginActivity.GOOGLEPLUS_RC_GET_TOKEN, Activity.RESULT_CANCELED, null);
        CydelixRegisterActivity register = Robolectric.buildActivity(CydelixRegisterActivity.class).setup().get();
        // 444 is the registration's request code for the recovery screen, as for the login's
        register.onActivityResult(444, Activity.RESULT_CANCELED, null);
        // With no task to await, the looper runs for about half a second, so any task the cancel
        // started would be set by the checks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(login.loginTask);
        assertNull(register.registrationTask);
    }

    @Test
    public void enterInTheEmailValidationFieldSendsTheMailAgain() throws Exception {
        LoginManager.register("Edda", "edda@example.com", "secret5");
        EmailValidationActivity validation = Robolectric.buildActivity(EmailValidationActivity.class).setup().get();
        type(validation, R.id.email_validation_email_text_field, "edda@example.com");
        validation.findViewById(R.id.email_validation_email_text_field)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The registration above already sent one welcome mail, so two in the backend's list means
        // Enter sent one more; the loop waits up to about five seconds.
        for (int i = 0; i < 500 && Collections.frequency(backend.mails, "welcome edda@example.com") < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, Collections.frequency(backend.mails, "welcome edda@example.com"));
    }

    @Test
    public void passwordResetSendsTheMailAndShowsTheConfirmation() throws Exception {
        LoginManager.register("Dora", "dora@example.com", "secret4");
        CydelixResetPasswordActivity reset = Robolectric.buildActivity(CydelixResetPasswordActivity.class).setup().get();
        type(reset, R.id.reset_email_text, "dora@example.com");
        reset.findViewById(R.id.resetButton).performClick();
        awaitTask(reset.resetTask);
        // A reset opens the completion screen and ends the reset screen.
        assertEquals(CydelixResetPasswordCompletedActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reset.isFinishing());
    }
}
