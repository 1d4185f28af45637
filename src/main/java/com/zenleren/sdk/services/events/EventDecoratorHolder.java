/*
 * Holds the single shared EventDecorator, created when this class initializes.
 */
package com.zenleren.sdk.services.events;

final class EventDecoratorHolder {
    public static final EventDecorator decorator = new EventDecorator();

    EventDecoratorHolder() {
    }
}
