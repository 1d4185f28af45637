/*
 * Does nothing; onResume installs it as queueRunnable so polling stops without further reposts.
 */
package com.zenleren.sdk.tracking.d360;

final class NoOpRunnable implements Runnable
{
    final D360TrackingAdapter adapter;

    NoOpRunnable(D360TrackingAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
    }
}
