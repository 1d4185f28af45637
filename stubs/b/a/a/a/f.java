/*
 * Stand-in for the crash-report kit's framework entry (b.a.a.a.f): a(context, kit) starts the kit
 * for the app, after which com.b.a.a_2.d() returns it.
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
    }
}
