package com.zenleren.sdk.tracking.d360.response;

import com.zenleren.sdk.tracking.d360.payload.EventType;

import java.util.HashMap;

/**
 * Process-wide static map with one parser per event type. Registering a type again replaces the
 * earlier parser.
 */
public final class ResponseParserRegistry {

    /**
     * Internal parsers holder
     */
    private static HashMap<EventType, ResponseParser> parsers = new HashMap<EventType, ResponseParser>();

    /**
     * Registers the parser for the given event type
     *
     * @param type
     * @param parser
     */
    public static void register(EventType type, ResponseParser parser) {
        parsers.put(type, parser);
    }

    /**
     * Clears the registry
     */
    public static void clear() {
        parsers.clear();
    }

    /**
     *
     * @param type
     * @return The earlier registered {@link ResponseParser} instance or <code>null</code> if not found
     */
    public static ResponseParser find(EventType type) {
        // Null both when nothing is registered for the type and when null was registered.
        return (parsers.containsKey(type)) ? parsers.get(type) : null;
    }
}
