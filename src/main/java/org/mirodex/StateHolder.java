/*
 * Mutable cell for the current state, shared by StateAccessor and StateMutator.
 */
package org.mirodex;

public final class StateHolder<TState, TTrigger> {
    TState state;
}
