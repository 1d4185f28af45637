package com.cydelix.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.screens.AppInitTask;
import com.cydelix.standin.Backend;
import com.cydelix.standin.BackendSite;

import org.robolectric.RuntimeEnvironment;

/** For tests that start where the app starts: waits for the start work that the application began. */
public final class AppStarted {
    private AppStarted() {
    }

    /** Waits until AppInitTask has done its work and has reported it on the main thread. */
    public static Application await() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitTask.waitUntilInitialized(app);
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /**
     * Starts the backend stand-in, waits for the app's start and logs in a newly registered user
     * whose e-mail address begins with name. Returns the backend, whose state tests may read.
     */
    public static BackendSite logInNewUser(String name) throws Exception {
        BackendSite backend = Backend.start();
        await();
        String email = name + System.nanoTime() + "@example.org";
        LoginManager.register("Ada", email, "secret1");
        LoginManager.loginWithEmail(email, "secret1");
        return backend;
    }
}
