/*
 * Runs one polling tick of the adapter's event queue: it starts the background service with no
 * event, so due events are read from the database, then posts the adapter's current queueRunnable
 * again after the interval.
 */
package com.zenleren.sdk.tracking.d360;

import android.content.Intent;

import com.zenleren.sdk.util.D360Logger;

final class EventQueueRunnable  implements Runnable
{
    final D360TrackingAdapter adapter;

    EventQueueRunnable(D360TrackingAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // A null context or an interval of 0 or less skips both the send and the reschedule,
        // ending the loop; an exception does the same, since the repost sits inside the try.
        if(adapter.context != null && D360TrackingAdapter.queueIntervalMillis > 0) {
            try {
                Intent intent = adapter.createServiceIntent(null);
                adapter.context.startService(intent);
                this.adapter.handler.postDelayed(this.adapter.queueRunnable, (long)D360TrackingAdapter.queueIntervalMillis);
            } catch (Exception e) {
                D360Logger.debug("[D360TrackingAdapter.mNormalEventQueue#run()] Context\'s class: " + this.adapter.context.getClass().getName());
                D360Logger.error("[D360TrackingAdapter.mNormalEventQueue#run()] Can\'t schedule for next events polling nor send any events.Caused by: " + e.getClass().getName() + ".");
                e.printStackTrace();
            }

        }
    }
}
