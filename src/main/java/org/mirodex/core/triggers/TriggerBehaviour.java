package org.mirodex.core.triggers;

import org.mirodex.core.delegates.Func;

/**
 * What a trigger does in a state, taken only while its guard is met.
 *
 * @param <TState>   The type of the states in the state machine.
 * @param <TTrigger> The type of the triggers in the state machine.
 */
public abstract class TriggerBehaviour<TState, TTrigger> {
    private final TTrigger trigger;
    private final Func<Boolean> guard;

    protected TriggerBehaviour(TTrigger trigger, Func<Boolean> guard) {
        this.trigger = trigger;
        this.guard = guard;
    }

    public TTrigger getTrigger() {
        return trigger;
    }

    /**
     * @return Whether the guard permits the behaviour now.
     */
    public boolean isGuardConditionMet() {
        return Boolean.TRUE.equals(guard.call());
    }

    /**
     * @return The state the trigger leads to.
     */
    public abstract TState resolveDestination();
}
