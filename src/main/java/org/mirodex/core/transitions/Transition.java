package org.mirodex.core.transitions;

/**
 * Describes a state transition.
 *
 * @param <TState>   The type of the states in the state machine.
 * @param <TTrigger> The type of the triggers in the state machine.
 */
public class Transition<TState, TTrigger> {
    private final TState destination;

    /**
     * Construct a transition.
     *
     * @param source      The state transitioned from.
     * @param destination The state transitioned to.
     * @param trigger     The trigger that caused the transition.
     */
    public Transition(TState source, TState destination, TTrigger trigger) {
        this.destination = destination;
    }

    /**
     * The state transitioned to.
     *
     * @return The destination state.
     */
    public TState getDestination() {
        return destination;
    }
}
