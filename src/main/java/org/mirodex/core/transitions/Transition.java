package org.mirodex.core.transitions;

/**
 * Describes a state transition.
 *
 * @param <TState>   The type of the states in the state machine.
 * @param <TTrigger> The type of the triggers in the state machine.
 */
public class Transition<TState, TTrigger> {
    private final TState source;
    private final TState destination;
    private final TTrigger trigger;

    /**
     * Construct a transition.
     *
     * @param source      The state transitioned from.
     * @param destination The state transitioned to.
     * @param trigger     The trigger that caused the transition.
     */
    public Transition(TState source, TState destination, TTrigger trigger) {
        this.source = source;
        this.destination = destination;
        this.trigger = trigger;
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
