/*
 * Stand-in for the GoogleApiClient builder (com.google.android.gms.common.api.q): the connection
 * callbacks (r), the failure listener (s), the APIs and scopes, then b() builds the client (p).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class q {
    private final List<r> connectionCallbacks = new ArrayList<>();
    private final List<Api> apis = new ArrayList<>();

    public q(Context context) {
    }

    public q a(r callbacks) {
        connectionCallbacks.add(callbacks);
        return this;
    }

    /** The stand-in's connects never fail, so the failure listener is not called. */
    public q a(s listener) {
        return this;
    }

    public q a(Api api) {
        apis.add(api);
        return this;
    }

    public q a(Scope scope) {
        return this;
    }

    public p b() {
        return new p(connectionCallbacks, apis);
    }
}
