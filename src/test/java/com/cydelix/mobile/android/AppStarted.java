package com.cydelix.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.mobile.android.screens.AppInitTask;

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
}
