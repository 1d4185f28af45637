/*
 * Stand-in for the crash-report kit's framework entry (b.a.a.a.f): a(context, kit) starts the kit
 * for the app, after which com.b.a.a_2.d() returns it, and installs the kit's default
 * uncaught-exception handler, which keeps the crash in the kit's core (com.b.a.c.an.keepCrash) and
 * ends the app's handler chain. Each start replaces the handler that an earlier start installed,
 * instead of wrapping it.
 */
package b.a.a.a;

import android.content.Context;
import android.util.Log;

import com.b.a.a_2;

public final class f {
    private f() {
    }

    public static void a(Context context, a_2 kit) {
        Log.i("StandIn/CrashReports", "started for " + context.getPackageName());
        a_2.register(kit);
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> kit.c.keepCrash(thread, throwable));
    }
}
