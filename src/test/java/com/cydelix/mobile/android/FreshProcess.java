package com.cydelix.mobile.android;

import android.os.Environment;

import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.screens.AppInitTask;
import com.zenleren.sdk.core.SdkCore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Makes each Robolectric test a new start of the app, as in a new process: before Robolectric
 * creates the application, the background tasks of an earlier test have ended and the singletons
 * that it left in the sandbox are dropped.
 * The device has its storage card in, which the main activity needs (Robolectric's has none).
 * Registered in META-INF/services.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    private static final String[] SINGLETONS = {
            "com.cydelix.android.rateus.library.CydelixRate",
            "com.cydelix.mobile.android.en.appinfo.AppInfo",
            "com.cydelix.mobile.android.en.model.SyncTask",
            "com.cydelix.mobile.android.en.model.ReviewSyncManager",
            "com.cydelix.mobile.android.en.model.LocalSyncTask",
            "com.cydelix.mobile.android.en.model.ReviewSpottingManager",
            "com.cydelix.mobile.android.en.model.NetworkStateReceiver",
            "com.cydelix.mobile.android.en.model.TutorialManager",
            "com.cydelix.mobile.android.en.model.UserPreferences",
            "com.cydelix.mobile.android.en.model.CyrillicAlphabet",
            "com.cydelix.mobile.android.en.model.AlphabetSyncTask",
            "com.cydelix.mobile.android.en.model.DownloadManager",
            "com.cydelix.mobile.android.en.util.AssetCopier",
            "com.cydelix.mobile.android.en.util.ExternalStorageRemovedReceiver",
            "com.cydelix.mobile.android.en.database.TrainerItemDatabase",
            "com.cydelix.mobile.android.en.database.DatabaseOpener",
            "com.cydelix.mobile.android.en.settings.AppSettings",
            "com.cydelix.mobile.android.en.billing.store.BillingServiceImpl",
            "com.cydelix.mobile.android.en.analytics.EventUploader",
            "com.cydelix.mobile.android.screens.AppInitTask",
    };

    @Override
    public void onSetupApplicationState() {
        awaitBackgroundTasks();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (SdkCore.isInitialized()) {
            SdkCore.getInstance().shutdown();
        }
        ContentDatabase.release();
        try {
            for (String name : SINGLETONS) {
                set(Class.forName(name), "instance", null);
            }
            set(AppInitTask.class, "initialized", false);
            set(AppInitTask.class, "callbacks", new ArrayList<Object>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the background tasks of an earlier test end first, as they would with its process:
     * otherwise they would report to this test's main thread.
     */
    private static void awaitBackgroundTasks() {
        try {
            for (String name : new String[] {"highPriorityExecutor", "lowPriorityExecutor", "defaultExecutor"}) {
                Field field = AsyncTaskExecutor.class.getDeclaredField(name);
                field.setAccessible(true);
                ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
                for (int i = 0; i < 600 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
                    Thread.sleep(50);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
