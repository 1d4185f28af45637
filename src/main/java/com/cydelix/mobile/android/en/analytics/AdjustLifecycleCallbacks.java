/*
 * Forwards activity resume and pause to the default Adjust instance, calling a() on each resume
 * and b() on each pause; the other five callbacks do nothing.
 */
package com.cydelix.mobile.android.en.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

/**
 * Simple {@link Application.ActivityLifecycleCallbacks} that calls the Adjust SDK.
 *
 * @see com.adjust.sdk.AdjustInstance#a()
 * @see com.adjust.sdk.AdjustInstance#b()
 */
public final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //noop
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        //noop
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The instance is looked up on each call, so it is the same default instance that
        // AnalyticsTracker.initialize hands its config to.
        Adjust.getDefaultInstance().a();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Paired with the resume call above, once per activity pause.
        Adjust.getDefaultInstance().b();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        //noop
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //noop
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        //noop
    }
}
