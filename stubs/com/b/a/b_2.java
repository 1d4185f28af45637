/*
 * Stand-in for the crash-report kit's builder (com.b.a.b_2): a(core), then a() builds the kit
 * (a_2) that b.a.a.a.f.a registers.
 */
package com.b.a;

import com.b.a.c.an;
import com.b.a.c.as;

public final class b_2 {
    private an core;

    public b_2() {
    }

    public b_2 a(an core) {
        this.core = core;
        return this;
    }

    public a_2 a() {
        return new a_2(core != null ? core : new as().a());
    }
}
