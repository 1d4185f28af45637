package org.mirodex.core.transitions;

import org.mirodex.core.delegates.Func;
import org.mirodex.core.triggers.TriggerBehaviour;

/**
 * A trigger behaviour that moves the machine to a fixed destination state.
 *
 * @param <TState>   The type of the states in the state machine.
 * @param <TTrigger> The type of the triggers in the state machine.
 */
public class TransitioningTriggerBehaviour<TState, TTrigger> extends TriggerBehaviour<TState, TTrigger> {
    private final TState destination;

    public TransitioningTriggerBehaviour(TTrigger trigger, TState destination, Func<Boolean> guard) {
        super(trigger, guard);
        this.destination = destination;
    }

    @Override
    public TState resolveDestination() {
        return destination;
    }
}
