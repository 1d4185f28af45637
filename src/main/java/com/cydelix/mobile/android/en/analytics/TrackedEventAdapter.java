package com.cydelix.mobile.android.en.analytics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Registered for TrackedEvent next to TrackedEventSerializer, as its reading side. Batches are
 * only ever written, so nothing reads an event back from JSON.
 */
public final class TrackedEventAdapter implements JsonDeserializer<TrackedEvent> {
    @Override
    public final TrackedEvent deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return null;
    }
}
