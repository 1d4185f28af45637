/*
 * Stand-in for the crash-report kit (com.b.a.a_2): d() is the kit registered through
 * b.a.a.a.f.a, and c its core (an), where the app sets its keys and reports exceptions. Until the
 * application registers its kit, a default one takes the calls.
 */
package com.b.a;

import com.b.a.c.an;
import com.b.a.c.as;

public final class a_2 {
    private static volatile a_2 instance = new a_2(new as().a());

    public final an c;

    a_2(an core) {
        this.c = core;
    }

    public static a_2 d() {
        return instance;
    }

    public static void register(a_2 kit) {
        instance = kit;
    }
}
