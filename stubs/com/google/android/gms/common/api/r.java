/*
 * Stand-in for GoogleApiClient's connection callbacks (com.google.android.gms.common.api.r):
 * a(Bundle) when connected, a(int) when the connection is suspended.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
    void a(Bundle connectionHint);

    void a(int cause);
}
