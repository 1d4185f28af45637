/*
 * Runs app-wide startup in the background: static holders get the application context, SQLite
 * files are moved, the content database is opened, a sync is started and event tracking is set up.
 * start() keeps one shared task. onPostExecute runs on the main thread: it sets the initialized
 * flag, drains queued InitCallbacks, loads legal pages, saves the image blacklist and records an
 * install or start launch.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.analytics.AnalyticsTracker;
import com.cydelix.mobile.android.en.analytics.EventType;
import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.util.AsyncTaskExecutor;
import com.cydelix.mobile.android.en.util.LegalPageLoader;
import com.cydelix.mobile.android.en.util.SqliteFileMover;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class AppInitTask extends AsyncTask
{

    protected final Object doInBackground(Object params[])
    {
        // Context holders are filled before the calls below use them, and onPostExecute later
        // reads UserPreferences.appContext directly.
        TrainerItemDatabase.setContext(context);
        UserPreferences.appContext = context;
        LanguageManager.init(context, UserPreferences.getInstance());
        DeviceUtilKt.appContext = context;
        SqliteFileMover.moveSqliteFiles(DeviceUtilKt.getDatabaseDirectory(context), DeviceUtilKt.getDatabasesDirectory(context));
        ContentDatabase.getInstance(context);
        AsyncTaskExecutor.execute(SyncTask.getInstance(context));
        AppInfo.getInstance();
        // The single-language branch reads the learning language, so LanguageManager.init above
        // must already have run.
        if(AppInfo.isMultiLanguageApp(context))
            EventTracker.initializeDefault(context);
        else
            EventTracker.initialize(context, LanguageManager.getLearningLanguage().getApiCode());
        return null;
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Cleared so that callers arriving during a rerun queue their callbacks instead of running
        // them early.
        initialized = false;
    }

    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((Void)result);
        // Set before the callbacks run, so a callback calling runWhenInitialized runs at once
        // rather than being added to the list mid-iteration.
        initialized = true;
        for(Iterator iterator = callbacks.iterator(); iterator.hasNext(); ((InitCallback)iterator.next()).onReady());
        callbacks.clear();
        AsyncTaskExecutor.execute(new LegalPageLoader(context, "terms"));
        AsyncTaskExecutor.execute(new LegalPageLoader(context, "privacy"));
        AsyncTaskExecutor.execute(new LegalPageLoader(context, "imprint"));
        ImageBlacklist.saveBlacklistAsync();
        UserPreferences.getInstance();
        // A missing "Installed" flag marks first launch. commit writes it synchronously, so the
        // next launch records START instead of INSTALL.
        if(!UserPreferences.appContext.getSharedPreferences("userInfo", 0).getBoolean("Installed", false))
        {
            EventTracker.trackEvent("app:install");
            UserPreferences.getInstance();
            SharedPreferences.Editor editor = UserPreferences.appContext.getSharedPreferences("userInfo", 0).edit();
            editor.putBoolean("Installed", true);
            editor.commit();
            AnalyticsTracker.trackAppLaunch(context, EventType.INSTALL);
            return;
        } else
        {
            AnalyticsTracker.trackAppLaunch(context, EventType.START);
            return;
        }
    }

    private AppInitTask(Context context)
    {
        // Only the application context is kept, so the static instance holds no reference to a
        // caller's Activity.
        this.context = context.getApplicationContext();
    }

    public static void start(Context context)
    {
        // A task is created only if none exists or the last one finished, and it is executed only
        // while PENDING, so calling start during a run does nothing.
        if(instance == null || instance.getStatus() == android.os.AsyncTask.Status.FINISHED)
            instance = new AppInitTask(context);
        if(instance.getStatus() == android.os.AsyncTask.Status.PENDING)
            AsyncTaskExecutor.execute(instance);
    }

    public static void waitUntilInitialized(Context context)
        throws InterruptedException, ExecutionException
    {
        if(!initialized)
        {
            if(instance == null)
                start(context);
            // get() returns once doInBackground completes, which can be before onPostExecute sets
            // the flag and runs the callbacks.
            instance.get();
        }
    }

    public static void runWhenInitialized(InitCallback initcallback)
    {
        // Does not start the task; a queued callback waits for the next onPostExecute.
        if(initialized)
            initcallback.onReady();
        else
            callbacks.add(initcallback);
    }

    private static AppInitTask instance;
    private static List callbacks = new ArrayList();
    private static boolean initialized = false;
    private Context context;

}
