/*
 * Runs the login and registration tasks and LoginManager's calls against a backend started once
 * for the class. Each task's get() gives null on success or an error message. The first test
 * registers, logs out, logs in again, and checks that lesson flags set before and after the logout
 * are merged. The other tests cover server validation, an unknown account, and logins by token.
 */
package com.cydelix.mobile.android.en.model;

import com.cydelix.mobile.android.AppStarted;
import org.junit.BeforeClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.mobile.android.screens.LoginType;
import com.cydelix.standin.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accounts through the login and registration tasks against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void waitForTheAppStart() throws Exception {
        AppStarted.await();
    }

    @Test
    public void registerThenLogInByEmail() throws Exception {
        // nanoTime makes the address new on each run, so registration never meets an existing
        // account.
        String email = "ana" + System.nanoTime() + "@example.org";
        assertNull(new RegistrationTask(null, LoginType.NORMAL, "Ana", email, "secret1").execute().get());
        assertEquals("Ana", UserPreferences.getUserNick());
        // Sets flag value 2 for package 7 while logged in, and value 1 after the logout. Merged as
        // bits they read 3, as the check below expects.
        UserPreferences.getInstance().addPackageFlags(7, 2);
        LoginManager.logout();
        UserPreferences.getInstance().addPackageFlags(7, 1);

        // A wrong password gives back the error text instead of null.
        assertEquals("E-mail or password is wrong.", new LoginTask(null, LoginType.NORMAL, email, "wrong").execute().get());
        assertNull(new LoginTask(null, LoginType.NORMAL, email, "secret1").execute().get());
        assertTrue(LoginManager.isLoggedIn());
        // The lesson flags of the user and those recorded while logged out are both kept.
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences(email + "_package_info", 0).getInt("7", 0));
        assertEquals(0, LoginManager.resumeLogin(RuntimeEnvironment.getApplication()).getStatus());
        assertEquals(0, LoginManager.resendWelcomeEmail(email).getStatus());
    }

    @Test
    public void serverValidationAndUnknownAccounts() {
        assertEquals(1, LoginManager.validateEmail("not-an-address").getStatus());
        assertEquals(0, LoginManager.validateFirstName("Ana").getStatus());
        assertEquals(404, LoginManager.requestPasswordReset("nobody@example.org").getStatus());
    }

    @Test
    public void facebookAndGoogleTokensLogIn() throws Exception {
        // After each token login, the user name is the address that appears in the token string.
        assertNull(new LoginTask(null, LoginType.FACEBOOK, "facebook-token-fb@example.org").execute().get());
        assertEquals("fb@example.org", UserPreferences.getUserName());
        assertNull(new LoginTask(null, LoginType.GOOGLEPLUS, "google-token-g@example.org").execute().get());
        assertEquals("g@example.org", UserPreferences.getUserName());
    }
}
