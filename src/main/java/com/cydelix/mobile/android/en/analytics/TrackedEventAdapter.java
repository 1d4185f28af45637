package com.cydelix.mobile.android.en.Analytics;

import com.google.a.v;

/**
 * Registered for TrackedEvent next to TrackedEventSerializer. It declares no members.
 */
public final class TrackedEventAdapter implements v<TrackedEvent> {
}
